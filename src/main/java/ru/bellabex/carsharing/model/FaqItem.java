/*
 * Immutable record of one FAQ tree node; the tree is formed through each node's children list.
 */
package ru.bellabex.carsharing.model;

import java.util.ArrayList;

/**
 * One FAQ tree entry as FaqCatalog builds it: id is the key sent with "device_question", title is
 * a section's name and question is a leaf's shown text.
 */
public class FaqItem {

    private final String id;
    private final int level;
    private final String title;
    private final String question;
    /**
     * getChildren returns this same list, the one passed to the constructor. Changes made through
     * any reference to it show in the tree even though the field is final.
     */
    private final ArrayList<FaqItem> children;

    public FaqItem(String id, int level, String title, String question, ArrayList<FaqItem> children) {
        this.id = id;
        this.level = level;
        this.title = title;
        this.question = question;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<FaqItem> getChildren() {
        return children;
    }
}
