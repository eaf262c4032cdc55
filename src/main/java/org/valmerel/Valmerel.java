/*
 * Joins the remote manager getters and the Server contract into one type.
 */
package org.valmerel;

import org.valmerel.rmi.Server;

public interface Valmerel extends ValmerelManager, Server {
}
