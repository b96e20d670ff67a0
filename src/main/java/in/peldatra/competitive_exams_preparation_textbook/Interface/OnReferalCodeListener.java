/*
 * Listener with three callbacks: a start signal, success carrying a boolean status, and failure.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

public interface OnReferalCodeListener {
    void onStart();
    void onSuccess(boolean status);
    void onFailure();
}
