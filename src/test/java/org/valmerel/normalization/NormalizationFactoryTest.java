/*
 * Runs three normalizers from NormalizationFactory on the single "name" value of one object and
 * checks the rewritten text. The helper puts the value under value ID 5 into a one-object set and
 * sets properties that name the attribute and, when asked, the source version. It then hands the
 * properties to the normalizer and reads the value back by object ID 1 and value ID 5.
 */
package org.valmerel.normalization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValueFactory;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.StructureFixture;
import org.valmerel.normalization.normalizer.Normalizer;
import org.valmerel.util.graph.GraphTypes;

class NormalizationFactoryTest {

	private static final SourceVersion V = StructureFixture.version(GraphTypes.DIRECTED);
	private static final Attribute NAME = new Attribute.Builder(1).name("name").build();

	/** Normalizes one object whose attribute "name" holds value, returns the new value. */
	private static String normalize(NormalizationType type, String value, boolean withVersion) throws Exception {
		Obj o = StructureFixture.obj(1, V);
		o.addAttributeValue(AttributeValueFactory.getValue(5, NAME, DefaultVersionStartDate.getInstance().getDate(),
				DefaultVersionEndDate.getInstance().getDate(), value));
		ObjSet set = new ObjSet();
		set.addObj(o);
		Properties props = new Properties();
		props.setProperty("[attribute]", "name");
		// The version property is left out on request, to show that normalization still happens
		// without it.
		if (withVersion)
			props.setProperty("[sourceVersionID]", Integer.toString(V.getID()));
		Normalizer n = NormalizationFactory.getNormalizer(type);
		n.setNormalizationProperties(props);
		// The value is read from the set that normalize returns, not from the input object.
		return n.normalize(set).getObj(1).getAttributeValues(NAME).getValue(5).toString();
	}

	@Test
	void normalizersStemAndRemoveNumbers() throws Exception {
		// Porter stemming reduces "running" to "run" and "games" to "game".
		assertEquals("run game", normalize(NormalizationType.PORTER_STEMMER, "running games", true));
		// The numeral IV disappears and the result keeps single spaces between the remaining
		// words.
		assertEquals("Game of Chess", normalize(NormalizationType.ROMANIC_NUMBER_DELETIONS, "Game IV of Chess", true));
		// The leading number 1254 is removed together with the space after it.
		assertEquals("Game of Chess", normalize(NormalizationType.NUMERIC_NUMBER_DELETIONS, "1254 Game of Chess", true));
		// without a source version all values of the attribute are normalized
		assertEquals("Game of Chess", normalize(NormalizationType.NUMERIC_NUMBER_DELETIONS, "Game of Chess 2", false));
		// The stemmer gives the same result with or without the version property.
		assertEquals("run game", normalize(NormalizationType.PORTER_STEMMER, "running games", false));
	}
}
