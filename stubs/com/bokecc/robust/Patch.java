// Stand-in for the Robust patch description (com.bokecc.robust.Patch). No patch is ever loaded,
// so none is made; the patch-loader callbacks of the interaction modules only name the type.
package com.bokecc.robust;

public class Patch {
}
