/*
 * Holds an uploaded documents list by reference. ProfileFormatter.getDocumentsStatus takes such a
 * list to count document types that lack a valid upload.
 */
package co.zalvovia.buzzworker.home.account.model.events;

import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;

import java.util.List;

public class EventOnUploadedDocumentsReceived {
    public List<DocumentsPOJO.UploadedDocument> docs;

    public EventOnUploadedDocumentsReceived(List<DocumentsPOJO.UploadedDocument> docs) {
        this.docs = docs;
    }
}
