package ru.bellabex.carsharing.model;

import java.util.ArrayList;

/**
 * One FAQ tree entry as FaqCatalog builds it: title is the key sent with "device_question", question
 * is a section's name and answer is a leaf's shown text.
 */
public class FaqItem {

    private final String title;
    private final int level;
    private final String question;
    private final String answer;
    private final ArrayList<FaqItem> children;

    public FaqItem(String title, int level, String question, String answer, ArrayList<FaqItem> children) {
        this.title = title;
        this.level = level;
        this.question = question;
        this.answer = answer;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public ArrayList<FaqItem> getChildren() {
        return children;
    }
}
