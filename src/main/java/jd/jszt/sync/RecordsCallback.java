/*
 * Receives a list of RecordList groups; SyncController.setCallback registers one.
 */
package jd.jszt.sync;

import java.util.ArrayList;

import jd.jszt.albumservice.model.RecordList;

public interface RecordsCallback {

    void onRecordsLoaded(ArrayList<RecordList> records);

}
