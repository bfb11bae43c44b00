// Stand-in for the eu.zentadex fiscalization library (no registry serves it): an invoice identifier: business premise,
// device and invoice number.
package eu.zentadex.si.model;

import eu.zentadex.utils.XmlNode;

public class Identifier extends XmlNode {
    public Identifier(String businessPremiseID, String electronicDeviceID, int invoiceNumber) {
        put("BusinessPremiseID", businessPremiseID);
        put("ElectronicDeviceID", electronicDeviceID);
        put("InvoiceNumber", invoiceNumber);
    }

    public String getBusinessPremiseID() { return (String) get("BusinessPremiseID"); }
    public String getElectronicDeviceID() { return (String) get("ElectronicDeviceID"); }
    public int getInvoiceNumber() { return (Integer) get("InvoiceNumber"); }
}
