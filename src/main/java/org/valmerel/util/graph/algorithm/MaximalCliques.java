package org.valmerel.util.graph.algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.valmerel.util.graph.DirectedGraph;
import org.valmerel.util.graph.Edge;
import org.valmerel.util.graph.Graph;
import org.valmerel.util.graph.Node;
import org.valmerel.util.graph.NodeSet;

/**
 * The {@link MaximalCliques} class can be applied to identify the maximal cliques (maximal complete subgraphs)
 * in a (directed or undirected) graph.
 */
public class MaximalCliques<N extends Node,E extends Edge> {

    private Graph<N,E>   g;
    private List<NodeSet<N>> cliqueList;

    /**
     * This constructor specifies the parent graph of the maximal cliques
     *
     * @param g
     */
    public MaximalCliques(Graph<N,E> g) {
        this.g = g;
        this.cliqueList = new ArrayList<NodeSet<N>>();
    }

    /**
     * This operation return the size of clique list; the list contains all computed maximal cliques in the parent graph.
     *
     * @return  the clique number
     */
    public int getCliqueNumber() {
        return this.cliqueList.size();
    }

    /**
     * This operation returns the number of maximal clique with a specific size
     *
     * @param cliqueSize
     * @return  the clique number
     */
    public int getCliqueNumber(int cliqueSize) {
        int i = 0;
        for (NodeSet<N> c:cliqueList) {
            if (c.size()==cliqueSize) {
                i++;
            }
        }
        return i;
    }

    /**
     * This operation returns the size of the largest cliques in the graph
     *
     * @return  the maximum size of the cliques
     */
    public int getMaximumCliqueSize() {
        // Returns 0 when no cliques exist, so getMaximumCliques then yields an empty list.
        int i = 0;
        for (NodeSet<N> c:cliqueList) {
            if (i < c.size()) {
                i = c.size();
            }
        }
        return i;
    }

    /**
     * This operation returns all maximal cliques in a graph with a maximumCliqueSize
     *
     * @return
     */
    public List<NodeSet<N>> getMaximumCliques() {
        return this.getMaximalCliques(this.getMaximumCliqueSize());
    }

    /**
     * This operation returns all maximal cliques in a graph with a size of cliqueSize
     *
     * @param cliqueSize
     * @return
     */
    public List<NodeSet<N>> getMaximalCliques(int cliqueSize) {
        List<NodeSet<N>> list = new ArrayList<NodeSet<N>>();
        for (NodeSet<N> c:cliqueList) {
            if (c.size()==cliqueSize) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Results accumulate in cliqueList, and every query method returns 0 or an empty list until
     * this has run. The list is never cleared here, so a second run adds to it.
     */
    public void computeMaximalCliques() {
        if (g.isDirected()) {
            this.computeMaximalCliquesOfDirectedGraph();
        } else {
            this.computeMaximalCliquesOfUndirectedGraph();
        }
    }

    /**
     * This operation computes all unique maximal cliques for the given undirected graph
     *
     */
    private void computeMaximalCliquesOfUndirectedGraph() {
        // Greedy search: for every node n and every candidate w, the pair {n, w} is grown into one
        // clique containing both. Which clique is found depends on the iteration order of the
        // candidate HashSets.
        for (N n:g.getNodeCollection()) {
            Collection<N> wColl = this.getNodeCandidatesOfUndirectedGraph(n);
            NodeSet<N> c1 = new NodeSet<N>();
            c1.add(n);
            for (N w:wColl) {
                // Common candidates of n and w are the only nodes that can extend {n, w}.
                // intersect returns a new set, so the removals below never touch wColl while it is
                // being iterated.
                Collection<N> vColl = this.intersect(wColl, this.getNodeCandidatesOfUndirectedGraph(w));
                NodeSet<N> c2 = c1.clone();
                c2.add(w);
                while (!vColl.isEmpty()) {
                    // Every remaining candidate is adjacent to all members so far. After adding
                    // it, the candidates are narrowed to its neighbours, so the loop ends when no
                    // remaining node can extend c2.
                    N v = vColl.iterator().next();
                    vColl.remove(v);
                    c2.add(v);
                    vColl = this.intersect(vColl, this.getNodeCandidatesOfUndirectedGraph(v));
                }
                // A set is skipped only if an equal set already in the list is also a superset of
                // it.
                boolean isInList = false;
                for (NodeSet<N> t:cliqueList) {
                    if (t.equals(c2)) {
                        if (c2.isSubSetOf(t)) {
                            isInList = true;
                            continue;
                        }
                    }
                }
                // Single-node sets are dropped. They arise when w equals n, which a self-loop
                // allows in the directed case.
                if (!isInList && c2.size()>1){ cliqueList.add(c2);}
            }
        }
    }

    /**
     * This operation computes all unique maximal cliques for the given directed graph
     *
     */
    @SuppressWarnings("unchecked")
    private void computeMaximalCliquesOfDirectedGraph() {
        // Same greedy search as the undirected case, but adjacency here means edges in both
        // directions.
        DirectedGraph<N,E> dg = (DirectedGraph<N,E>)g;
        for (N n:dg.getNodeCollection()) {
            Collection<N> wColl = this.getNodeCandidatesOfDirectedGraph(dg,n);
            NodeSet<N> c1 = new NodeSet<N>();
            c1.add(n);
            for (N w:wColl) {
                Collection<N> vColl = this.intersect(wColl, this.getNodeCandidatesOfDirectedGraph(dg,w));
                NodeSet<N> c2 = c1.clone();
                c2.add(w);
                while (!vColl.isEmpty()) {
                    N v = vColl.iterator().next();
                    vColl.remove(v);
                    c2.add(v);
                    vColl = this.intersect(vColl, this.getNodeCandidatesOfDirectedGraph(dg,v));
                }
                boolean isInList = false;
                for (NodeSet<N> t:cliqueList) {
                    if (t.equals(c2)) {
                        if (c2.isSubSetOf(t)) {
                            isInList = true;
                            continue;
                        }
                    }
                }
                if (!isInList && c2.size()>1){ cliqueList.add(c2);}
            }
        }
    }

    /**
     * Always returns a new HashSet, so callers may modify the result freely.
     */
    private Collection<N> intersect(Collection<N> aColl, Collection<N> bColl) {
        Collection<N> cColl = new HashSet<N>();
        for (N n:aColl) {
            if (bColl.contains(n)) {
                cColl.add(n);
            }
        }
        return cColl;
    }

    private Collection<N> getNodeCandidatesOfUndirectedGraph(N n) {
        Collection<N> candColl = new HashSet<N>();
        for (E e:g.getEdgeCollection(n)) {
            N t = g.getNode(e.getFromID());
            // Both endpoints are checked because n may sit at either end of an edge. n itself is
            // excluded, so self-loops add nothing.
            if (n.getID()!=t.getID() && !candColl.contains(t)) { candColl.add(t); }
            t   = g.getNode(e.getToID());
            if (n.getID()!=t.getID() && !candColl.contains(t)) { candColl.add(t); }
        }
        return candColl;
    }

    private Collection<N> getNodeCandidatesOfDirectedGraph(DirectedGraph<N,E> dg, N n) {
        Collection<N> candColl = new HashSet<N>();
        for (E e:dg.getOutgoingEdges(n)) {
            N t = dg.getNode(e.getToID());
            if (dg.isDirectlyConnected(t,n) && !candColl.contains(t)) { candColl.add(t); }
        }
        for (E e:dg.getIngoingEdges(n)) {
            N t = dg.getNode(e.getFromID());
            if (dg.isDirectlyConnected(n,t) && !candColl.contains(t)) { candColl.add(t); }
        }
        return candColl;
    }

}
