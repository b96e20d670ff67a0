/*
 * Declares an empty annotation type with no elements to set.
 */
package in.peldatra.competitive_exams_preparation_textbook;

public @interface ServerTimestamp {
}
