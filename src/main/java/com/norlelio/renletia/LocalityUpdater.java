/*
 * Runs on the UI thread after LocationLookupThread finds a locality. It writes the lookup's first
 * farm name and that locality, joined by " | ", into the forecast's farm name view, then prints
 * the locality.
 */
package com.norlelio.renletia;

import app.tasks.TextUtil;

public class LocalityUpdater implements Runnable {

    private final String locality;
    private final LocationLookupThread thread;


    @Override
    public void run() {
        String name=(String)thread.names.get(0);
        thread.forecast.farmNameView.setText(name+" | "+locality);
        TextUtil.printLine("-----------------------",locality,System.out);
    }
    LocalityUpdater(LocationLookupThread myThread,String resultFromLookupThread) {
        this.thread=myThread;
        this.locality=resultFromLookupThread;
    }
}
