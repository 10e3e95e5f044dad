/*
 * Stand-in for the Baidu platform SDK's payment order: it holds the order and names it.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {

	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private int ratio;
	private String extInfo;

	public void setCooperatorOrderSerial(String serial) { cooperatorOrderSerial = serial; }

	public void setProductName(String productName) { this.productName = productName; }

	public void setTotalPriceCent(long totalPriceCent) { this.totalPriceCent = totalPriceCent; }

	public void setRatio(int ratio) { this.ratio = ratio; }

	public void setExtInfo(String extInfo) { this.extInfo = extInfo; }

	@Override
	public String toString() {
		return "order " + cooperatorOrderSerial + " " + productName + " " + totalPriceCent
				+ " cents, ratio " + ratio + ", ext " + extInfo;
	}
}
