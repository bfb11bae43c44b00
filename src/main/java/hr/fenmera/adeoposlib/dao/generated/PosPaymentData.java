/*
 * Carries one exchange with a payment device as text: an id, an integration id, an object type,
 * and the request and response strings. It has a no-argument constructor and one that fills all
 * five fields in declaration order.
 */
package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity PosPaymentData: the request and response of a payment made on a payment device.
 */
public class PosPaymentData {

    private Long id;
    private String integrationId;
    private String objectType;
    /**
     * Held as a plain string; nothing here parses or checks its format.
     */
    private String request;
    private String response;

    public PosPaymentData() {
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

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * The argument order matches the field order, so swapping request and response at a call site
     * still compiles and stores them reversed.
     */
    public PosPaymentData(Long id, String integrationId, String objectType, String request, String response) {
        this.id = id;
        this.integrationId = integrationId;
        this.objectType = objectType;
        this.request = request;
        this.response = response;
    }
}
