/*
 * A mutable holder for one receipt's print text. It keeps the text in first, second and total
 * parts, and holds the total label and the total value separately. It also carries two lists of
 * Printable items, named for the top and the bottom of the receipt. It only stores what callers
 * set, with no formatting or checks, and every field stays null until it is set.
 */
package hr.fenmera.adeoposlib.provider;

import hr.fenmera.adeopos.peripherals.printer.Printable;

import java.util.List;

public class ReceiptPrintTextData {

    private String firstPart;
    private String secondPart;
    private String totalPart;
    private String totalText;
    private String totalValue;

    /**
     * Unlike the private string fields, these two lists are package-private, so code in this
     * package can reach them without going through the accessors.
     */
    List<Printable> topPrintableList;
    List<Printable> bottomPrintableList;

    public String getFirstPart() {
        return firstPart;
    }

    public void setFirstPart(String firstPart) {
        this.firstPart = firstPart;
    }

    public String getTotalPart() {
        return totalPart;
    }

    public void setTotalPart(String totalPart) {
        this.totalPart = totalPart;
    }

    public String getTotalText() {
        return totalText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getSecondPart() {
        return secondPart;
    }

    public void setSecondPart(String secondPart) {
        this.secondPart = secondPart;
    }

    public List<Printable> getTopPrintableList() {
        return topPrintableList;
    }

    public void setTopPrintableList(List<Printable> topPrintableList) {
        this.topPrintableList = topPrintableList;
    }

    public List<Printable> getBottomPrintableList() {
        return bottomPrintableList;
    }

    public void setBottomPrintableList(List<Printable> bottomPrintableList) {
        this.bottomPrintableList = bottomPrintableList;
    }
}
