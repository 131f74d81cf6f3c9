/*
 * Callback that a fine card invokes with the Fine bound to it.
 */
package ru.bellabex.carsharing.fragments.history.fines;

import ru.bellabex.carsharing.model.fine.Fine;

public interface FineClickListener {

    void onFineClick(Fine fine);
}
