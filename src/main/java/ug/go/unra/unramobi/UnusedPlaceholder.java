/*
 * Declares an empty package-private class with no fields or methods.
 */
package ug.go.unra.unramobi;

class UnusedPlaceholder {}
