// Stand-in for MediaRouteProvider.DynamicGroupRouteController.DynamicRouteDescriptor (obfuscated).
package s0;

public final class s_2 {
    public final p_2 descriptor;
    public final int selectionState;
    public final boolean unselectable, groupable, transferable;

    public s_2(p_2 descriptor, int selectionState, boolean unselectable, boolean groupable, boolean transferable) {
        this.descriptor = descriptor;
        this.selectionState = selectionState;
        this.unselectable = unselectable;
        this.groupable = groupable;
        this.transferable = transferable;
    }
}
