/*
 * Holds one cashier's identity and codes: integration id, first, last and full name, hrOib,
 * rsCode, posCode, and a list of operation names disabled for the user. Every accessor stores or
 * returns the value as given, so fullName is not built from firstName and lastName here, and
 * callers must keep the three in step.
 */
package hr.fenmera.adeoposlib.dao.generated;

import java.util.List;

/**
 * Entity PosUser: a cashier. disabledAuthOperations lists the operations the user may not perform.
 */
public class PosUser {

    private String integrationId;
    private String firstName;
    private String lastName;
    private String fullName;
    private String hrOib;
    private String rsCode;
    private String posCode;
    /**
     * The setter keeps the caller's list itself, not a copy, and the getter hands back that same
     * list, so later changes to it show through here; it is null until set.
     */
    private List<String> disabledAuthOperations;

    public PosUser() {
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHrOib() {
        return hrOib;
    }

    public void setHrOib(String hrOib) {
        this.hrOib = hrOib;
    }

    public String getRsCode() {
        return rsCode;
    }

    public void setRsCode(String rsCode) {
        this.rsCode = rsCode;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public List<String> getDisabledAuthOperations() {
        return disabledAuthOperations;
    }

    public void setDisabledAuthOperations(List<String> disabledAuthOperations) {
        this.disabledAuthOperations = disabledAuthOperations;
    }
}
