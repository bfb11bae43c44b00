/*
 * Writes the data from a successful cloud activation into the local repositories and copies
 * selected parameters into shared preferences. call first saves the reference lists, such as
 * countries, parameters, users, partners, resources, fiscal periods, payment types and KDS
 * connection info. It then derives login and receipt preferences from the saved users and
 * parameters. Finally it converts, sorts and saves the returned receipts with their cancel links
 * and payment data. Any exception propagates out of call, so the whole run can serve as one
 * transaction body.
 */
package hr.fenmera.adeopos.callable;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.integration.restful.cloud.CloudModelConverter;
import hr.fenmera.adeopos.integration.restful.cloud.model.ActivateResponse;
import hr.fenmera.adeopos.integration.restful.cloud.model.CloudReceipt;
import hr.fenmera.adeopos.util.PreferenceUtil;
import hr.fenmera.adeoposlib.dao.generated.Parameter;
import hr.fenmera.adeoposlib.dao.generated.PosPaymentData;
import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.exception.AdeoPOSException;
import hr.fenmera.adeoposlib.manager.ParamManager;
import hr.fenmera.adeoposlib.model.preferences.ReceiptDeleteType;
import hr.fenmera.adeoposlib.repository.filter.PosUserFilter;
import hr.fenmera.adeoposlib.util.StringUtils;
import hr.fenmera.adeoposlib.util.comparator.ReceiptDateTimeReceiptNumberOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ActivationSaveDataCallable implements Callable<Object> {

	/**
	 * Both fields are set once by the constructor and only read by call.
	 */
	AdeoPOSApplication app;
	ActivateResponse activateResponse;

	public ActivationSaveDataCallable(AdeoPOSApplication app, ActivateResponse activateResponse) {
		super();
		this.app = app;
		this.activateResponse = activateResponse;
	}

	@Override
	public Object call() throws Exception {
		
		app.getRepositoryProvider().getCountryRepository().save(
				CloudModelConverter.convertToCountryList(activateResponse.getCountryList()));
		app.getRepositoryProvider().getParameterRepository().save(
				CloudModelConverter.convertToParameterList(activateResponse.getParameterList()));
		app.getRepositoryProvider().getPosUserRepository().save(
				CloudModelConverter.convertToPosUserList(activateResponse.getPosUserList()));
		// The partner, resource, fiscal period transaction and payment type conversions take the
		// repository provider or the param manager, so they read stored data; the lists saved
		// above them are written first.
		app.getRepositoryProvider().getPartnerRepository().save(
				CloudModelConverter.convertToPartnerList(
						activateResponse.getPartnerList(), app.getRepositoryProvider()));
		app.getRepositoryProvider().getResourceRepository().save(
				CloudModelConverter.convertToResourceList(
						activateResponse.getResourceList(), app.getRepositoryProvider()));
		app.getRepositoryProvider().getFiscalPeriodRepository().save(
				CloudModelConverter.convertToFiscalPeriodList(
						activateResponse.getFiscalPeriodRestList()));
		app.getRepositoryProvider().getFiscalPeriodTransactionRepository().save(
				CloudModelConverter.convertToFiscalPeriodTransactionList(
						activateResponse.getFiscalPeriodTransactionList(), app.getRepositoryProvider()));
		app.getRepositoryProvider().getPaymentTypeRepository().save(
				CloudModelConverter.convertToPaymentTypeList(
						activateResponse.getPaymentTypeList(), app.getParamManager()));
		app.getRepositoryProvider().getKdsConnectionInfoRepository().save(
				CloudModelConverter.convertToKdsConnectionInfoList(activateResponse.getKdsConnectionInfoList()));

		// If at least one user has a PIN, login_type is set to "1"; otherwise the preference keeps
		// its previous value.
		PosUserFilter puf = new PosUserFilter();
		puf.setHasPin(true);
		List<PosUser> posUserList = app.getRepositoryProvider().getPosUserRepository().find(puf);		
		if(!posUserList.isEmpty()){
			PreferenceUtil.setSharedPreferenceValue (app.getApplicationContext(), "login_type", 
				"1");
		}
		
		Parameter codeEntryParameter = app.getRepositoryProvider().getParameterRepository().findByKey("use_code_entry");
		
		// use_code_entry is stored as true only when the parameter's long value is 1. A missing
		// parameter leaves the preference unchanged, and a present parameter with any other value
		// stores false.
		if(codeEntryParameter != null){
			ParamManager paramManager = new ParamManager(app.getRepositoryProvider());
			PreferenceUtil.setSharedPreferenceValue(
					app.getApplicationContext(), 
					"use_code_entry", 
					paramManager.getLongParam("use_code_entry", 0L) == 1L);
		}
		
		Parameter receiptDeletTypeParameter = app.getRepositoryProvider().getParameterRepository().findByKey("receipt_delete_type");

		// Collects the numeric value of every ReceiptDeleteType, so the cloud parameter is copied
		// only when it matches one of them. In that case both the type and a flag marking it as
		// coming from the cloud are written.
		List<Integer> receiptDeleteTypeValueList = new ArrayList<Integer>();
		for (ReceiptDeleteType rdt : ReceiptDeleteType.values()) {
			receiptDeleteTypeValueList.add(rdt.value());
		}
		
		if (receiptDeletTypeParameter != null && receiptDeleteTypeValueList.contains(Integer.valueOf(receiptDeletTypeParameter.getValue()))) {
			PreferenceUtil.setSharedPreferenceValue(
					app.getApplicationContext(), 
					"receipt_delete_type", 
					String.valueOf(receiptDeletTypeParameter.getValue()));
			PreferenceUtil.setSharedPreferenceValue(
					app.getApplicationContext(), 
					"cloud_receipt_delete_type", 
					true);
		}

		Map<String, String> canceledByMap = new HashMap<String, String>();
		// A null or empty receipt list skips this block. Each receipt's cancelling receipt id is
		// recorded before conversion, because the links are resolved only after all receipts are
		// converted and sorted.
		if (!(activateResponse.getReceiptList() == null || activateResponse.getReceiptList().isEmpty())) {
			List<Receipt> receiptList = new ArrayList<>();
			for (CloudReceipt cr : activateResponse.getReceiptList()) {
				canceledByMap.put(cr.getIntegrationId(), cr.getCanceledByReceiptIntegrationId());
				try {
					receiptList.add(CloudModelConverter.convert(cr, app.getRepositoryProvider()));
				}catch(AdeoPOSException ade){
					// A conversion error gets a message built from the string resource named by
					// its error code and the receipt number, and is then rethrown, which ends
					// call.
					ade.setMessage(app.getString(ade.getErrorCode(), cr.getReceiptNumber()));
					throw ade;
				}
			}

			Collections.sort(receiptList, new ReceiptDateTimeReceiptNumberOrderComparator(true));

			for (Receipt receipt : receiptList) {
				Receipt canceledByReceipt = null;
				// The cancelling receipt is looked up by integration id among receipts already
				// stored, including ones saved earlier in this loop in sorted order. If none is
				// found, the link stays unset.
				if (StringUtils.isNotEmpty(canceledByMap.get(receipt.getIntegrationId()))) {
					canceledByReceipt = app.getRepositoryProvider().getReceiptRepository().find(canceledByMap.get(receipt.getIntegrationId()), true);
				}
				if (canceledByReceipt != null) {
					receipt.setCanceledByReceipt(canceledByReceipt);
				}
				
				// The payment data is saved first, so its generated id can be set on the receipt
				// before the receipt itself is saved.
				if (receipt.getTmpPosPaymentData() != null) {
					PosPaymentData posPaymentData = app.getRepositoryProvider().getReceiptRepository().saveOrUpdate(receipt.getTmpPosPaymentData());
					receipt.setPosPaymentDataId(posPaymentData.getId());
				}
				app.getRepositoryProvider().getReceiptRepository().saveOrUpdate(receipt, false);
			}
			
		}

		return null;
	}
}
