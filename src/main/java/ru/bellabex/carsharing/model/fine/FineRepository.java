/*
 * Lazily created, synchronized singleton. Callers read and change its public fields directly, so
 * selectedFine stays null until someone sets it.
 */
package ru.bellabex.carsharing.model.fine;

import java.util.LinkedList;

/**
 * Holds the fine history and the fine chosen for payment.
 */
public class FineRepository {

    private static FineRepository instance;

    public LinkedList<Fine> fines = new LinkedList<>();
    public Fine selectedFine;

    public static synchronized FineRepository getInstance() {
        if (instance == null) {
            instance = new FineRepository();
        }
        return instance;
    }
}
