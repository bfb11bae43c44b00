/*
 * Shows the receipt total and the name of its last item on a customer display in the background,
 * and skips all work when the screen is the dummy implementation.
 */
package hr.fenmera.adeopos.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import hr.fenmera.adeopos.AdeoPOSApplication;
import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.peripherals.lcd.ILcdScreen;
import hr.fenmera.adeopos.peripherals.lcd.LcdScreenDummyImpl;
import hr.fenmera.adeoposlib.dao.generated.Receipt;
import hr.fenmera.adeoposlib.dao.generated.ReceiptItem;
import hr.fenmera.adeoposlib.util.StringUtils;

/**
 * LcdTask is used to write line items data to LCD
 */
public class LcdTask extends AsyncTask<Receipt, Void, String> {

	private String totalText = "";
	private String currencyText = "";

	private ILcdScreen lcdScreen;

	/**
	 * The context must be the AdeoPOSApplication itself, since it is cast to read the company
	 * currency; an empty currency leaves currencyText as an empty string.
	 */
	public LcdTask(ILcdScreen lcdScreen, Context context) {
		String companyCurrency = ((AdeoPOSApplication) context).getBasicData().getCompanyCurrency();
		this.lcdScreen = lcdScreen;
		totalText = context.getString(R.string.print_receipt_total);
		if (StringUtils.isNotEmpty(companyCurrency)) {
			currencyText = companyCurrency;
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Receipt... receipt) {
		if (lcdScreen instanceof LcdScreenDummyImpl) {
			return "Executed";
		}
		Receipt lastReceipt = receipt[0];

		// The screen is cleared before every write; with an empty item list it stays cleared and
		// nothing else is shown.
		lcdScreen.precleanToWrite();
		// writing on LCD
		if (lastReceipt.getReceiptItemList().size() > 0) {
			// The item at the end of the list is the one shown on the second row.
			ReceiptItem lastReceiptItem = lastReceipt.getReceiptItemList().get(lastReceipt.getReceiptItemList().size() - 1);
			// writing on LCD screen
			// [0] - first row Total: currency+amount
			// [1] - second row Last item action
			lcdScreen.showTotal(totalText, lastReceipt.getTotal(), currencyText);
			lcdScreen.showMessage(lastReceiptItem.getResourceName());
		}
		return "Executed";
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(String result) {
	}
}
