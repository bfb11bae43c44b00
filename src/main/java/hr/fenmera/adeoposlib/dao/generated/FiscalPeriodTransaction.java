package hr.fenmera.adeoposlib.dao.generated;

import java.util.Date;

/**
 * Entity FiscalPeriodTransaction: a cash operation of a fiscal period; operation is the name of a FiscalPeriodOperation.
 */
public class FiscalPeriodTransaction {

    private String operation;
    private double amount;
    private Date dateTime;

    public FiscalPeriodTransaction() {
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }
}
