// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the invoice of a RegisterInvoiceRequest,
// with its parts and code lists. Item elements use the service's short names.
package eu.zentadex.me.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import eu.zentadex.utils.XmlNode;

public class Invoice extends XmlNode {
    public void setTypeOfInv(TypeOfInv v) { put("TypeOfInv", v); }
    public void setSimplifiedInv(boolean v) { put("IsSimplifiedInv", v); }
    public void setIssueDateTime(Date v) { put("IssueDateTime", v); }
    public void setTaxPeriod(String v) { put("TaxPeriod", v); }
    public void setInvNum(String v) { put("InvNum", v); }
    public void setInvOrdNum(Integer v) { put("InvOrdNum", v); }
    public void setTcrCode(String v) { put("TCRCode", v); }
    public void setIssuerInVat(boolean v) { put("IsIssuerInVAT", v); }
    public void setTaxFreeAmt(Double v) { put("TaxFreeAmt", v); }
    public void setTotPrice(Double v) { put("TotPrice", v); }
    public void setTotPriceWoVat(Double v) { put("TotPriceWoVAT", v); }
    public void setTotVatAmt(Double v) { put("TotVATAmt", v); }
    public void setOperatorCode(String v) { put("OperatorCode", v); }
    public void setBusinUnitCode(String v) { put("BusinUnitCode", v); }
    public void setSoftCode(String v) { put("SoftCode", v); }
    public void setIic(String v) { put("IIC", v); }
    public void setIicSignature(String v) { put("IICSignature", v); }
    public void setReverseCharge(boolean v) { put("IsReverseCharge", v); }
    public void setParagonBlockNum(String v) { put("ParagonBlockNum", v); }
    public void setCorrectiveInv(CorrectiveInv v) { put("CorrectiveInv", v); }
    public void setPaymentMethods(List<PayMethod> v) { put("PayMethods/PayMethod", v); }
    public void setSeller(Seller v) { put("Seller", v); }
    public void setBuyer(Buyer v) { put("Buyer", v); }
    public void setItems(List<Item> v) { put("Items/I", v); }
    public void setSameTaxes(List<SameTax> v) { put("SameTaxes/SameTax", v); }

    public enum TypeOfInv { CASH, NONCASH }
    public enum TypeOfCorrectiveInv { CORRECTIVE }
    public enum IDType { TIN, TAX }
    public enum ExemptFromVATType { VAT_CL17, VAT_CL20, VAT_CL26, VAT_CL27, VAT_CL28, VAT_CL29, VAT_CL30 }
    public enum PayMethodType {
        BANKNOTE, CARD, BUSINESSCARD, SVOUCHER, COMPANY, ORDER, ADVANCE, ACCOUNT, FACTORING, OTHER, OTHER_CASH
    }

    public static class CorrectiveInv extends XmlNode {
        public void setIicRef(String v) { put("IICRef", v); }
        public void setIssueDateTime(Date v) { put("IssueDateTime", v); }
        public void setType(TypeOfCorrectiveInv v) { put("Type", v); }
    }

    public static class Seller extends XmlNode {
        public void setIdType(IDType v) { put("IDType", v); }
        public void setIdNum(String v) { put("IDNum", v); }
        public void setName(String v) { put("Name", v); }
    }

    /** A buyer has the seller's fields plus an address. */
    public static class Buyer extends Seller {
        public String getAddress() { return (String) get("Address"); }
        public void setAddress(String v) { put("Address", v); }
        public String getTown() { return (String) get("Town"); }
        public void setTown(String v) { put("Town", v); }
        public String getCountry() { return (String) get("Country"); }
        public void setCountry(String v) { put("Country", v); }
    }

    public static class PayMethod extends XmlNode {
        public void setType(PayMethodType v) { put("Type", v); }
        public void setAmt(Double v) { put("Amt", v); }
    }

    /** Amounts are kept with the number of decimals the caller gives. */
    public static class Item extends XmlNode {
        private void put(String name, double value, int decimals) {
            put(name, BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP));
        }

        public void setName(String v) { put("N", v); }
        public void setCode(String v) { put("C", v); }
        public void setUnitOfMeasue(String v) { put("U", v); }
        public void setQuantity(double v, int decimals) { put("Q", v, decimals); }
        public void setUnitPriceBeforeVat(double v, int decimals) { put("UPB", v, decimals); }
        public void setUnitPriceWithVat(double v, int decimals) { put("UPA", v, decimals); }
        public void setRebatePerc(double v, int decimals) { put("R", v, decimals); }
        public void setRebateReducingBasePrice(boolean v) { put("RR", v); }
        public void setPriceBeforeVat(double v, int decimals) { put("PB", v, decimals); }
        public void setItemVatRatePerc(double v, int decimals) { put("VR", v, decimals); }
        public void setVatAmount(double v, int decimals) { put("VA", v, decimals); }
        public void setPriceAfterVat(double v, int decimals) { put("PA", v, decimals); }
        public void setExemptFromVat(ExemptFromVATType v) { put("EX", v); }
    }

    public static class SameTax extends XmlNode {
        public void setNumOfItems(int v) { put("NumOfItems", v); }
        public void setPriceBefVat(double v) { put("PriceBefVAT", v); }
        public void setVatRate(Double v) { put("VATRate", v); }
        public void setVatAmt(Double v) { put("VATAmt", v); }
        public void setExemptFromVat(ExemptFromVATType v) { put("ExemptFromVAT", v); }
    }
}
