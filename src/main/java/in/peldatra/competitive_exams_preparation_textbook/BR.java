/*
 * Data-binding id table; its single entry, _all, is 0.
 */
package in.peldatra.competitive_exams_preparation_textbook;

public class BR {
  public static final int _all = 0;
}
