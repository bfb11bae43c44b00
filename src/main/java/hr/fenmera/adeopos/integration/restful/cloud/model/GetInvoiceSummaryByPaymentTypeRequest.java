package hr.fenmera.adeopos.integration.restful.cloud.model;

/**
 * Request object for cloud endpoint: GetInvoiceSummaryByPaymentType
 */
public class GetInvoiceSummaryByPaymentTypeRequest {

}
