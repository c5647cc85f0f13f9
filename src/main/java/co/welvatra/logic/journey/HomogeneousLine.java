/*
 * Mutable holder of one homogeneous triple; the fields are package-visible so journey code can
 * read and update them in place.
 */
package co.welvatra.logic.journey;

/**
 * Homogeneous 3-vector (a, b, c): the line a·x + b·y + c = 0, or the point (a/c, b/c).
 */
final class HomogeneousLine {
	double a;
	double b;
	double c;

	HomogeneousLine(double a, double b, double c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}
}
