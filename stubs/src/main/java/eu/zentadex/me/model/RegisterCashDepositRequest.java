// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the cash deposit registration request.
package eu.zentadex.me.model;

import eu.zentadex.utils.Codes;
import eu.zentadex.utils.SoapXml;
import eu.zentadex.utils.XmlNode;

public class RegisterCashDepositRequest extends XmlNode {
    public void setHeader(RequestHeader v) { put("Header", v); }
    public void setCashDeposit(CashDeposit v) { put("CashDeposit", v); }

    public String getSoapString() {
        return SoapXml.envelope("RegisterCashDepositRequest", this, Codes.ISO_DATE);
    }
}
