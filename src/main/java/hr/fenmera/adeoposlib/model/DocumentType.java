/*
 * Enumerates the kinds of documents, each with a numeric id and a GUID-style integration id, and
 * maps them to localized display text through Res lookups. Both static lookups scan all constants
 * in turn and throw when nothing matches, so callers must pass a known value.
 */
package hr.fenmera.adeoposlib.model;

import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.Res;

public enum DocumentType {
    /**
     * Ids run 1 to 6 but are not in declaration order: E_RACUN (6) comes before TIP (5), so
     * ordinal() does not equal id.
     */
    INVOICE(1, "5FB08FD6-3DEB-47B4-BF1E-095825450A22"),
    PROFORMA(2, "C2913C5E-2B36-4E89-BCBD-C6D44293E5D7"),
    COPY(3, "5E381DD7-966E-408E-83CC-BB3A46A1E381"),
    TRAINING(4, "0A01D224-B4DE-4CC2-978C-A2FBC081EDD2"),
    E_RACUN(6, "94BAB911-6F4A-4AB5-A2CD-0708C530928E"),
    TIP(5, "CA385193-0324-4473-83D1-9E706E6CA9B1");

    public int getId() {
        return id;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    private int id;
    private String integrationId;

    DocumentType(int id, String integrationId) {
        this.id = id;
        this.integrationId = integrationId;
    }

    public String label() {
        switch (this) {
            case INVOICE:
                return Res.getString(R.string.document_type_label_invoice);
            case PROFORMA:
                return Res.getString(R.string.document_type_label_proforma);
            case COPY:
                return Res.getString(R.string.document_type_label_copy);
            case TRAINING:
                return Res.getString(R.string.document_type_label_training);
            case TIP:
                return Res.getString(R.string.document_type_label_tip);
            case E_RACUN:
                return Res.getString(R.string.document_type_label_eracun);
            // This branch cannot be reached while every constant has a case; a new constant
            // without one would get an empty label.
            default:
                return "";
        }
    }

    public String shortLabel() {
        switch (this) {
            case INVOICE:
                return Res.getString(R.string.document_type_short_label_invoice);
            case PROFORMA:
                return Res.getString(R.string.document_type_short_label_proforma);
            case COPY:
                return Res.getString(R.string.document_type_short_label_copy);
            case TRAINING:
                return Res.getString(R.string.document_type_short_label_training);
            case TIP:
                return Res.getString(R.string.document_type_short_label_tip);
            case E_RACUN:
                // Unlike the other short labels, this one is a fixed literal rather than a
                // localized resource.
                return "E";
            default:
                return "";
        }
    }

    public static DocumentType getDocumentType(int id) {
        for (DocumentType type : values()) {
            if (type.id == id)
                return type;
        }
        // AssertionError is an Error, not an Exception, so catch (Exception) blocks will not catch
        // an unknown id.
        throw new AssertionError("Unknown document type with id=" + id);
    }

    public static DocumentType getDocumentType(String integrationId) {
        for (DocumentType type : values()) {
            // Matching ignores case; a null argument matches nothing and falls through to the
            // throw.
            if (type.integrationId.equalsIgnoreCase(integrationId))
                return type;
        }
        throw new AssertionError("Unknown document type with integrationid=" + integrationId);
    }
}
