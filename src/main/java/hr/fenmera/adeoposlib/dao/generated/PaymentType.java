/*
 * Plain data holder for one payment type: database id, integration id, the integration id of its
 * group's top type, display name, rsCode, a sort number and one boolean flag. Each has a getter
 * and setter that store and return the value unchanged. MOBILE_PAYMENTS is a fixed, shared list of
 * integration ids that callers can compare against getIntegrationId.
 */
package hr.fenmera.adeoposlib.dao.generated;

import java.util.Arrays;
import java.util.List;

/**
 * Entity PaymentType. rootIntegrationId is the integration id of the type at the top of its group.
 */
public class PaymentType {

    /**
     * Stays null on a new object until setId is called, because the no-argument constructor sets
     * no field.
     */
    private Long id;
    private String integrationId;
    private String rootIntegrationId;
    private String name;
    private String rsCode;
    /**
     * Primitive, so it is 0 until set; two types that were never given an order have equal
     * orderNum values.
     */
    private int orderNum;
    private boolean isMeCashPaymentType;

    public PaymentType() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getRootIntegrationId() {
        return rootIntegrationId;
    }

    public void setRootIntegrationId(String rootIntegrationId) {
        this.rootIntegrationId = rootIntegrationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRsCode() {
        return rsCode;
    }

    public void setRsCode(String rsCode) {
        this.rsCode = rsCode;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public boolean getIsMeCashPaymentType() {
        return isMeCashPaymentType;
    }

    public void setIsMeCashPaymentType(boolean isMeCashPaymentType) {
        this.isMeCashPaymentType = isMeCashPaymentType;
    }

    /**
     * Integration ids of the mobile payment types: Keks, Settle, Fima, Paycek and Aircash.
     */
    public static final List<String> MOBILE_PAYMENTS = Arrays.asList(
            "b257f182-a022-46a3-a9f5-74609505aa4d",
            "9212530c-5205-46f4-a128-2c58a5d1fdaf",
            "5c90ce17-4eef-4cfd-963c-514b0b4edaf8",
            "fde75da9-9333-4fef-b82e-5d25b79b80c7",
            "ed640a35-91a7-454d-aee2-f03a4e77e2a3");
}
