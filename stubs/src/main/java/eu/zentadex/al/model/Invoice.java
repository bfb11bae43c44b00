// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the invoice of a RegisterInvoiceRequest,
// with its parts and code lists. Item elements use the service's short names.
package eu.zentadex.al.model;

import java.util.Date;
import java.util.List;

import eu.zentadex.utils.XmlNode;

public class Invoice extends XmlNode {
    public void setTypeOfInv(TypeOfInv v) { put("TypeOfInv", v); }
    public void setSimplifiedInv(boolean v) { put("IsSimplifiedInv", v); }
    public void setIssueDateTime(Date v) { put("IssueDateTime", v); }
    public void setInvNum(String v) { put("InvNum", v); }
    public void setInvOrdNum(Integer v) { put("InvOrdNum", v); }
    public void setTcrCode(String v) { put("TCRCode", v); }
    public void setIssuerInVat(boolean v) { put("IsIssuerInVAT", v); }
    public void setTaxFreeAmt(double v) { put("TaxFreeAmt", v); }
    public void setTotPrice(Double v) { put("TotPrice", v); }
    public void setTotPriceWoVat(Double v) { put("TotPriceWoVAT", v); }
    public void setTotVatAmt(Double v) { put("TotVATAmt", v); }
    public void setOperatorCode(String v) { put("OperatorCode", v); }
    public void setBusinUnitCode(String v) { put("BusinUnitCode", v); }
    public void setSoftCode(String v) { put("SoftCode", v); }
    public void setIic(String v) { put("IIC", v); }
    public void setIicSignature(String v) { put("IICSignature", v); }
    public void setReverseCharge(boolean v) { put("IsReverseCharge", v); }
    public void setCorrectiveInv(CorrectiveInv v) { put("CorrectiveInv", v); }
    public void setPaymentMethods(List<PayMethod> v) { put("PayMethods/PayMethod", v); }
    public void setSeller(Seller v) { put("Seller", v); }
    public void setBuyer(Buyer v) { put("Buyer", v); }
    public void setItems(List<Item> v) { put("Items/I", v); }
    public void setSameTaxes(List<SameTax> v) { put("SameTaxes/SameTax", v); }
    public void setConsTaxes(List<ConsTax> v) { put("ConsTaxes/ConsTax", v); }
    public void setFees(List<Fee> v) { put("Fees/Fee", v); }

    public enum TypeOfInv { CASH, NONCASH }
    public enum TypeOfCorrectiveInv { CORRECTIVE }
    public enum IDType { NUIS }
    public enum ExemptFromVATType { TAX_FREE }
    public enum PayMethodType { BANKNOTE, ACCOUNT, CARD, CHECK, OTHER }

    public static class CorrectiveInv extends XmlNode {
        public void setIicRef(String v) { put("IICRef", v); }
        public void setIssueDateTime(Date v) { put("IssueDateTime", v); }
        public void setType(TypeOfCorrectiveInv v) { put("Type", v); }
    }

    public static class Seller extends XmlNode {
        public void setIdType(IDType v) { put("IDType", v); }
        public void setIdNum(String v) { put("IDNum", v); }
        public void setName(String v) { put("Name", v); }
        public void setAddress(String v) { put("Address", v); }
        public void setTown(String v) { put("Town", v); }
        public void setCountry(String v) { put("Country", v); }
    }

    /** A buyer has the same fields as the seller. */
    public static class Buyer extends Seller {
    }

    public static class PayMethod extends XmlNode {
        public void setType(PayMethodType v) { put("Type", v); }
        public void setAmtStr(Double v) { put("Amt", v); }
    }

    public static class Item extends XmlNode {
        public void setName(String v) { put("N", v); }
        public void setCode(String v) { put("C", v); }
        public void setUnitOfMeasue(String v) { put("U", v); }
        public void setQuantity(double v) { put("Q", v); }
        public void setUnitPriceBeforeVat(double v) { put("UPB", v); }
        public void setUnitPriceWithVat(double v) { put("UPA", v); }
        public void setRebatePerc(double v) { put("R", v); }
        public void setRebateReducingBasePrice(boolean v) { put("RR", v); }
        public void setPriceBeforeVat(double v) { put("PB", v); }
        public void setItemVatRatePerc(Double v) { put("VR", v); }
        public void setVatAmount(Double v) { put("VA", v); }
        public void setPriceAfterVat(double v) { put("PA", v); }
    }

    /** Unset amounts read as 0, so entries never given a VAT amount add nothing when groups are summed. */
    public static class SameTax extends XmlNode {
        public int getNumOfItems() { return (int) num("NumOfItems"); }
        public void setNumOfItems(int v) { put("NumOfItems", v); }
        public double getPriceBefVat() { return num("PriceBefVAT"); }
        public void setPriceBefVat(double v) { put("PriceBefVAT", v); }
        public Double getVatRate() { return (Double) get("VATRate"); }
        public void setVatRate(Double v) { put("VATRate", v); }
        public void setExemptFromVat(ExemptFromVATType v) { put("ExemptFromVAT", v); }
        public double getVatAmt() { return num("VATAmt"); }
        public void setVatAmt(double v) { put("VATAmt", v); }
    }

    public static class ConsTax extends XmlNode {
        public void setNumOfItems(int v) { put("NumOfItems", v); }
        public void setPriceBefConsTax(double v) { put("PriceBefConsTax", v); }
        public void setConsTaxRate(double v) { put("ConsTaxRate", v); }
    }

    public static class Fee extends XmlNode {
    }
}
