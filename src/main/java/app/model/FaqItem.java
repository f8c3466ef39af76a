/*
 * Holds one help-screen question and its answer as display text.
 */
package app.model;

/** One question and its answer on the help screen. */
public class FaqItem {

    public String question;
    public String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
