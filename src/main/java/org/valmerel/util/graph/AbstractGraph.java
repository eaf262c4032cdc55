package org.valmerel.util.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.valmerel.exceptions.GraphInitializationException;

/**
 * Abstract Graph class that implements the basic
 * methods for managing nodes and edges.
 * <br><br>
 * @param <N>
 * The type of the vertex in the graph.
 * @param <E>
 * The type of edge in the graph.
 * <br><br>
 */
public abstract class AbstractGraph<N extends Node, E extends Edge> implements Graph<N, E>, Serializable {

    private static final long serialVersionUID = 4011600673851369599L;

    /**
     * Node list; a node's position in this list is also its row and column index in the matrix, as
     * recorded in node2matrixID.
     */
    protected List<N> nodeMap;
    /**
     * Maps a node identifier to its matrix index. It is also the membership test behind
     * containsNode.
     */
    protected Map<Integer, Integer> node2matrixID;
    /**
     * Edges keyed by edge identifier. The matrix stores only these identifiers, so each one it
     * holds is resolved back to an edge here.
     */
    protected Map<Long, E> edgeMap;
    /**
     * Sparse matrix whose cell (from index, to index) holds the identifier of the edge between
     * those nodes.
     */
    protected AdjacencyMatrix matrix;


    protected AbstractGraph() {

        this.nodeMap = new ArrayList<N>();
        this.edgeMap = new HashMap<Long, E>();
        this.matrix = new AdjacencyMatrix();
        this.node2matrixID = new HashMap<Integer, Integer>();
    }


    /**
     * Adds an edge to the graph.
     *
     * @param e
     * The edge to be added to the graph.
     */
    protected synchronized void addEdge(E e, boolean isDirected) throws GraphInitializationException {

        // Both endpoints are checked before anything is stored, so a rejected edge leaves edgeMap
        // and the matrix unchanged.
        if (!this.containsNode(e.getFromID())) {
            throw new GraphInitializationException(
                "The edge cannot be added since its 'from node = " + e.getFromID() + "' does not exists within the graph.");
        }

        if (!this.containsNode(e.getToID())) {
            throw new GraphInitializationException(
                "The edge cannot be added since its 'to node = " + e.getToID() + "' does not exists within the graph.");
        }

        // An edge with an identifier already in the map replaces the earlier one.
        this.edgeMap.put(e.getID(), e);

        this.matrix.setValue(
            this.node2MatrixID(e.getFromID()),
            this.node2MatrixID(e.getToID()),
            e.getID()
        );

        // Undirected graphs also set the mirrored cell, so the edge shows up in both the row and
        // the column lookups of each endpoint. A self-loop writes the same cell twice.
        if (!isDirected) {
            this.matrix.setValue(
                this.node2MatrixID(e.getToID()),
                this.node2MatrixID(e.getFromID()),
                e.getID()
            );
        }
    }

    /**
     * Adds a set of edges to the graph.
     *
     * @param s
     * A set of edges to be added to the graph.
     */
    @Override
    public void addEdgeSet(Set<E> s) throws GraphInitializationException {
        // Calls the subclass's addEdge(E), so the concrete graph decides directedness. The loop
        // stops at the first failing edge, and edges added before it stay in the graph.
        for (E e: s) this.addEdge(e);
    }


    /**
     * Adds a node to the graph.
     *
     * @param n
     * The node to be added to the graph.
     */
    @Override
    public synchronized void addNode(N n) {

        // A node whose identifier is already present is ignored, and the first instance is kept.
        if (!this.containsNode(n.getID())) {
            // The new index is the list size before the add. For example, the third node gets
            // index 2 and the matrix becomes 3 x 3.
            this.matrix.setMatrixDimension(this.nodeMap.size()+1, this.nodeMap.size()+1);
            this.node2matrixID.put(n.getID(), this.nodeMap.size());
            this.nodeMap.add(n);
        }
    }


    /**
     * Returns true if the graph contains a vertex
     * for the given node id and otherwise false.
     *
     * @param nodeID
     * The identifier of the node.
     */
    @Override
    public boolean containsNode(int nodeID) {
        return this.node2matrixID.containsKey(nodeID);
    }


    /**
     * Returns the node for the given identifier.
     *
     * @param nodeID
     * The identifier of the node.
     */
    @Override
    public N getNode(int nodeID) throws NoSuchElementException {

        if (this.containsNode(nodeID)) {
            // The matrix index doubles as the position in nodeMap.
            return nodeMap.get(this.node2MatrixID(nodeID));
        }

        throw new NoSuchElementException(
            "Could not find any node using the specified identifier '" + nodeID + "'.");
    }

    /**
     * Adds a set of nodes to the graph.
     *
     * @param s
     * A set of nodes to be added to the graph.
     */
    @Override
    public void addNodeSet(Set<N> s) {
        for (N n: s) this.addNode(n);
    }


    /**
     * Returns a collection of all edges in the graph.
     *
     * @return
     * A collection of all edges in the graph.
     */
    @Override
    public Collection<E> getEdgeCollection() {

        // Returns a new set, so changes to it do not affect the graph. Iteration order is that of
        // the hash set.
        Collection<E> edgeCollection = new HashSet<E>();
        for (E e: this.edgeMap.values()) edgeCollection.add(e);
        return edgeCollection;
    }


    /**
     * Returns a list of all ingoing edges to the given node.
     * Note that in an undirected graph this method returns
     * also all edges from the given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    protected Collection<E> getIngoingEdgeCollection(Node n) {

        Collection<E> edgeCollection = new ArrayList<E>();
        // The node's column holds edges ending at it. In an undirected graph the mirrored cells
        // add the edges starting at it.
        for (long edgeID: this.matrix.getColElementList(this.node2MatrixID(n.getID()))) {
            edgeCollection.add(this.edgeMap.get(edgeID));
        }
        return edgeCollection;
    }


    /**
     * Returns a list of all ingoing edges of a particular
     * type to the given node. Note that in an undirected
     * graph this method returns also all edges from the
     * given node.
     *
     * @param n The node for which all ingoing edges are to
     *          be resolved.
     */
    protected Collection<E> getIngoingEdgeCollection(N n, String relType) {

        Collection<E> edgeCollection = new ArrayList<E>();
        for (long edgeID: this.matrix.getColElementList(this.node2MatrixID(n.getID()))) {
            // Calls equals on the edge's type, so an edge whose type is null throws
            // NullPointerException. A null relType matches nothing.
            if (this.edgeMap.get(edgeID).getRelationshipType().equals(relType)) {
                edgeCollection.add(this.edgeMap.get(edgeID));
            }
        }
        return edgeCollection;
    }


    /**
     * Returns a list of all outgoing edges from the
     * given node. Note that in an undirected graph this
     * method returns also all edges to the given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    protected Collection<E> getOutgoingEdgeCollection(N n) {

        Collection<E> edgeCollection = new ArrayList<E>();
        for (long edgeID: this.matrix.getRowElementList(this.node2MatrixID(n.getID()))) {
            edgeCollection.add(this.edgeMap.get(edgeID));
        }
        return edgeCollection;
    }


    /**
     * Returns a list of all outgoing edges of a particular
     * type from the given node. Note that in an undirected
     * graph this method returns also all edges to the
     * given node.
     *
     * @param n The node for which all outgoing edges
     *          are to be resolved.
     */
    protected Collection<E> getOutgoingEdgeCollection(N n, String relType) {

        Collection<E> edgeCollection = new ArrayList<E>();
        for (long edgeID: this.matrix.getRowElementList(this.node2MatrixID(n.getID()))) {
            if (this.edgeMap.get(edgeID).getRelationshipType().equals(relType)) {
                edgeCollection.add(this.edgeMap.get(edgeID));
            }
        }
        return edgeCollection;
    }


    /**
     * Returns a collection of all nodes in the graph.
     *
     * @return
     * A collection of all nodes in the graph.
     */
    @Override
    public Collection<N> getNodeCollection() {
        // The internal list itself is returned. Callers must not modify it, since matrix indexes
        // depend on list positions.
        return this.nodeMap;
    }


    /**
     * Returns the number of nodes in the graph.
     *
     * @return
     * The number of nodes in the graph.
     */
    @Override
    public int getNodeSetSize() {
        return this.nodeMap.size();
    }


    /**
     * Returns the number of edges in the graph.
     *
     * @return
     * The number of edges in the graph.
     */
    @Override
    public int getEdgeSetSize() {
        return this.edgeMap.size();
    }


    /**
     * Returns a boolean value indicating whether or
     * not two nodes are directly connected, i.e., an
     * edge exists between the two nodes.
     *
     * @return
     * true if the nodes are directly connected and
     * otherwise false.
     */
    @Override
    public boolean isDirectlyConnected(N x, N y) {

        // Both nodes must be in the graph, or node2MatrixID throws NoSuchElementException. In a
        // directed graph only the x-to-y cell is read.
        long edgeID = this.matrix.getValue(
            this.node2MatrixID(x.getID()),
            this.node2MatrixID(y.getID()));

        if (edgeID != AdjacencyMatrix.DEFAULT_VALUE) return true;
        return false;
    }


    /**
     * Returns an edge connecting two given nodes.
     *
     * @return
     * An edge connecting two given nodes.
     */
    @Override
    public E getEdge(N x, N y) throws NoSuchElementException {

        long edgeID = this.matrix.getValue(
            this.node2MatrixID(x.getID()),
            this.node2MatrixID(y.getID()));

        // Also requires the identifier to resolve in edgeMap, so a cell without a stored edge is
        // reported as missing.
        if ((edgeID != AdjacencyMatrix.DEFAULT_VALUE) && this.edgeMap.containsKey(edgeID)) {
            return this.edgeMap.get(edgeID);
        }

        throw new NoSuchElementException(
            "Could not find any edge connecting nodes '" + x.getID() + "' and '" + y.getID() + "'.");
    }



    /**
     * Compacts the underlying data structures.
     */
    public void compact() {
        this.matrix.compact();
    }


    /**
     * Overrides the inherited toString method.
     */
    @Override
    public String toString() {

        StringBuilder buf = new StringBuilder();
        buf.append("nodes: {");
        for (N n: this.nodeMap) {
            buf.append(n.toString()).append(",");
        }
        // Removes the trailing comma only if at least one node was appended.
        if (this.nodeMap.size() > 0) {
            buf.deleteCharAt(buf.length()-1);
        }
        buf.append("}");
        buf.append("\nedges: {");
        for (E e: this.getEdgeCollection()) {
            buf.append(e.toString()).append(",");
        }
        if (this.edgeMap.size() > 0) {
            buf.deleteCharAt(buf.length()-1);
        }
        buf.append("}");

        return buf.toString();
    }


    /**
     * Returns true if given object
     * equals this graph.
     *
     * @param g
     * The graph comparison object.
     * <br>
     * @return
     * Returns true if the given graph
     * equals this graph.
     */
    public boolean equals(org.valmerel.util.graph.Graph<N, E> g) {

        // Overloads rather than overrides Object.equals; subclasses call it from equals(Object).
        // It compares counts and node identifiers, and checks that every edge of g has a
        // connection here. Edge types and node instances are not compared.
        if (this.getNodeSetSize() != g.getNodeSetSize())
            return false;

        if (this.getEdgeSetSize() != g.getEdgeSetSize())
            return false;

        for (N n: g.getNodeCollection()) {
            if (!this.containsNode(n.getID())) {
                return false;
            }
        }

        // Both endpoints of each edge must resolve through g.getNode, or NoSuchElementException is
        // thrown.
        for (E e: g.getEdgeCollection()) {
            if (!this.isDirectlyConnected(
                    g.getNode(e.getFromID()), g.getNode(e.getToID())))
                return false;
        }

        return true;
    }


    /**
     * Resolves a node identifier to its matrix index. An unknown node throws
     * NoSuchElementException, which every lookup taking a node passes on.
     */
    private int node2MatrixID(int nodeID) {

        if (this.node2matrixID.containsKey(nodeID)) {
            return this.node2matrixID.get(nodeID);
        }
        throw new NoSuchElementException(
            "Could not resolve the internal matrix identifier for the node identifier '" + nodeID + "'."
        );
    }


    /**
     * <p>
     * Matrix class that stores values in a sparse matrix structure.
     * </p>
     */
    private static class AdjacencyMatrix implements Serializable {

        private static final long serialVersionUID = 8930245549267189144L;

        /**
         * Returned for cells that were never set. AbstractGraph reads this value as "no edge".
         */
        private static int DEFAULT_VALUE = 0;

        /**
         * Returned by indexOf when no element exists for a cell.
         */
        private static final int NO_MATRIX_ENTRY = -1;

        private int nRows;

        private int nCols;

        /**
         * Only set cells are stored, in insertion order. rowElementMap and colElementMap map a row
         * or column index to the positions of its elements in this list.
         */
        private List<MatrixElement> matrix;
        private Map<Integer, Set<Integer>> rowElementMap;
        private Map<Integer, Set<Integer>> colElementMap;


        /**
         * Constructor.
         */
        public AdjacencyMatrix() {

            this.nRows = 0;
            this.nCols = 0;

            this.matrix = new ArrayList<MatrixElement>();
            this.rowElementMap = new HashMap<Integer, Set<Integer>>();
            this.colElementMap = new HashMap<Integer, Set<Integer>>();
        }


        /**
         * Only records the bounds; no storage is allocated.
         */
        public void setMatrixDimension(int nRows, int nCols) {
            this.nRows = nRows;
            this.nCols = nCols;
        }


        /**
         * Returns the number of rows in the matrix.
         */
        public int getNumberOfRows() {
            return this.nRows;
        }


        /**
         * Returns the number of columns in the matrix.
         */
        public int getNumberOfColumns() {
            return this.nCols;
        }

        /**
         * Sets the value for the specified matrix cell.
         *
         * @param rowIdx The row index of the value.
         * @param colIdx The column index of the value.
         * @param value The value to be set.
         */
        public void setValue(int rowIdx, int colIdx, long value) throws IndexOutOfBoundsException {

            this.checkRowIdx(rowIdx);
            this.checkColIdx(colIdx);

            MatrixElement matrixElement = new MatrixElement(rowIdx, colIdx, value);

            // An existing cell is replaced at the same position, so the positions held in the row
            // and column maps stay valid.
            int elementIdx = indexOf(rowIdx, colIdx);

            if (elementIdx != NO_MATRIX_ENTRY) {
                this.matrix.set(elementIdx, matrixElement);
            }
            else {
                // get new idx value
                elementIdx = this.matrix.size();
                // The position is taken before the add. For example, with 4 stored elements the
                // new one sits at position 4 and is recorded in both maps.
                this.matrix.add(matrixElement);
                this.addRowElementIdx(rowIdx, elementIdx);
                this.addColElementIdx(colIdx, elementIdx);
            }
        }


        /**
         * Returns the value for the specified matrix cell.
         *
         * @param rowIdx The row index of the value.
         * @param colIdx The column index of the value.
         */
        public long getValue(int rowIdx, int colIdx) throws IndexOutOfBoundsException {

            this.checkRowIdx(rowIdx);
            this.checkColIdx(colIdx);

            int elementIdx = this.indexOf(rowIdx, colIdx);

            if (elementIdx != NO_MATRIX_ENTRY) {
                return this.matrix.get(elementIdx).getValue();
            }
            // An unset cell reads the same as a cell explicitly set to DEFAULT_VALUE.
            return AdjacencyMatrix.DEFAULT_VALUE;
        }


        /**
         * Returns the values of all set cells in the row
         * of the given index.
         *
         * @param rowIdx The row index of interest.
         */
        public List<Long> getRowElementList(int rowIdx) {

            this.checkRowIdx(rowIdx);

            List<Long> result = new ArrayList<Long>();

            if (this.rowElementMap.containsKey(rowIdx)) {
                // Values come in the iteration order of the position set, not in column order.
                for (int elementIdx: this.rowElementMap.get(rowIdx)) {
                    result.add(this.matrix.get(elementIdx).getValue());
                }
                return result;
            }

            return result;
        }


        /**
         * Returns the values of all set cells in the column
         * of the given index.
         *
         * @param colIdx The column index of interest.
         */
        public List<Long> getColElementList(int colIdx) {

            this.checkColIdx(colIdx);

            List<Long> result = new ArrayList<Long>();

            if (this.colElementMap.containsKey(colIdx)) {
                for (int elementIdx: this.colElementMap.get(colIdx)) {
                    result.add(this.matrix.get(elementIdx).getValue());
                }
                return result;
            }

            return result;
        }

        /**
         * Overrides the inherited hashCode method.
         */
        @Override
        public int hashCode() {

            int result = 0;
            // Sums the element hashes, so the result does not depend on insertion order.
            for (MatrixElement e: this.matrix) {
                result += e.hashCode();
            }
            return result;
        }


        /**
         * Overrides the inherited toString method.
         */
        @Override
        public String toString() {

            String result = "";

            // Prints every cell, set or not, so the output holds nRows * nCols values.
            for (int i=0; i<this.getNumberOfRows(); i++) {
                for (int j=0; j<this.getNumberOfColumns(); j++) {
                    result += this.getValue(i,j) + "\t";
                }
                result += "\n";
            }

            return result;
        }


        /**
         * Compacts the underlying data structures.
         */
        public void compact() {


        }


        /**
         * Finds the position shared by the row's and the column's sets. The cost is the product of
         * the two set sizes. At most one match exists, because setValue reuses the position of an
         * existing cell.
         */
        private int indexOf(int rowIdx, int colIdx) {

            int idx = NO_MATRIX_ENTRY;

            if (this.rowElementMap.containsKey(rowIdx) && this.colElementMap.containsKey(colIdx)) {
                for (int rowElementIdx: this.rowElementMap.get(rowIdx))
                    for (int colElementIdx: this.colElementMap.get(colIdx))
                        if (rowElementIdx == colElementIdx)
                            return rowElementIdx;
            }

            return idx;
        }


        private void addRowElementIdx(int rowIdx, int elementIdx) {

            Set<Integer> set;

            if (this.rowElementMap.containsKey(rowIdx)) {
                set = this.rowElementMap.get(rowIdx);
            }
            else {
                set = new HashSet<Integer>();
            }
            set.add(elementIdx);

            // The put matters only for a newly created set; putting an existing set back changes
            // nothing.
            this.rowElementMap.put(rowIdx, set);
        }


        private void addColElementIdx(int colIdx, int elementIdx) {

            Set<Integer> set;

            if (this.colElementMap.containsKey(colIdx)) {
                set = this.colElementMap.get(colIdx);
            }
            else {
                set = new HashSet<Integer>();
            }
            set.add(elementIdx);

            this.colElementMap.put(colIdx, set);
        }

        private void checkRowIdx(int rowIdx) throws IndexOutOfBoundsException {

            if ((rowIdx<0) && (rowIdx>this.nRows)) {
                throw new IndexOutOfBoundsException(
                    rowIdx + " (" + this.nRows + ")"
                );
            }
        }


        private void checkColIdx(int colIdx) throws IndexOutOfBoundsException {

            if ((colIdx<0) && (colIdx>this.nCols)) {
                throw new IndexOutOfBoundsException(
                    colIdx + " (" + this.nCols + ")"
                );
            }
        }
    }


    /**
     * Immutable cell. setValue replaces elements instead of changing them.
     */
    private static class MatrixElement implements Serializable {

        private static final long serialVersionUID = -4220524554733819716L;

        private final int rowIdx;
        private final int colIdx;
        private final long value;


        public MatrixElement(int rowIdx, int colIdx, long value) {
            this.rowIdx = rowIdx;
            this.colIdx = colIdx;
            this.value = value;
        }


        public int getRowIdx() {
            return this.rowIdx;
        }

        public int getColIdx() {
            return this.colIdx;
        }


        public long getValue() {
            return this.value;
        }


        @Override
        public boolean equals(Object o) {

            if (!(o instanceof MatrixElement)) return false;

            MatrixElement e = (MatrixElement) o;

            if ((this.rowIdx == e.getRowIdx()) &&
                (this.colIdx == e.getColIdx()) &&
                (this.value == e.getValue())) {
                return true;
            }
            return false;
        }


        /**
         * Overrides the inherited hashCode method.
         */
        @Override
        public int hashCode() {

            int result = 17;
            result = 31 * result + this.rowIdx;
            result = 31 * result + this.colIdx;
            // Folds the 64-bit value into an int the same way Long.hashCode does.
            result = 31 * result + (int)(value ^ (value >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ROW=" + this.rowIdx + "; COL=" + this.colIdx + "; VALUE=" + this.value;
        }
    }
}
