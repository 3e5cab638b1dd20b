/*
 * Declares an empty final class with no fields or methods.
 */
package de.ralrotra.diagram.theme.tdl;

public final class TypeManagerClosure13
{
}
