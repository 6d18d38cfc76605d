/*
 * Empty final class with no fields, methods or behaviour; only its name is declared.
 */
package com.talvirio.inkco;

public final class InkcoApplication_ComponentTreeDeps {
}
