// Stand-in for the eu.zentadex fiscalization library (no registry serves it): a change of the cash in a register.
package eu.zentadex.me.model;

import java.util.Date;

import eu.zentadex.utils.XmlNode;

public class CashDeposit extends XmlNode {
    public void setChangeDateTime(Date v) { put("ChangeDateTime", v); }
    public void setOperation(Operation v) { put("Operation", v); }
    public void setCashAmt(Double v) { put("CashAmt", v); }
    public void setTcrCode(String v) { put("TCRCode", v); }
    public void setIssuerTIN(String v) { put("IssuerTIN", v); }

    public enum Operation {
        INITIAL, WITHDRAW, DEPOSIT
    }
}
