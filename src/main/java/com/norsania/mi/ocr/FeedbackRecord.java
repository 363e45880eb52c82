/*
 * Holds one feedback entry as eight immutable string fields (feedback type, log type, name and
 * step, result and reason codes, remark and additional data), set once in the constructor and read
 * back through plain getters. toString joins all eight values into a single line, in constructor
 * order, for logging or display.
 */
package com.norsania.mi.ocr;

public class FeedbackRecord {

	private final String feedbackType;
	private final String logType;
	private final String logName;
	private final String logStep;
	private final String resultCode;
	private final String reasonCode;
	private final String remark;
	private final String additionalData;

	/**
	 * Stores each argument as given, with no null or blank checks, so any field may be null; the
	 * fields are final, so a record never changes after construction.
	 */
	public FeedbackRecord(final String inFeedbackType, final String inLogType, final String inLogName,
						  final String inLogStep, final String inResultCode,
						  final String inReasonCode, final String inRemark, final String inAdditionalData) {
		this.feedbackType = inFeedbackType;
		this.logType = inLogType;
		this.logName = inLogName;
		this.logStep = inLogStep;
		this.resultCode = inResultCode;
		this.reasonCode = inReasonCode;
		this.remark = inRemark;
		this.additionalData = inAdditionalData;
	}

	public String getAdditionalData() {
		return this.additionalData;
	}

	public String getFeedbackType() {
		return this.feedbackType;
	}

	public String getLogName() {
		return this.logName;
	}

	public String getLogStep() {
		return this.logStep;
	}

	public String getLogType() {
		return this.logType;
	}

	public String getReasonCode() {
		return this.reasonCode;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getResultCode() {
		return this.resultCode;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		// Each value follows a label decoded by StringTable.StringDecoder.decode; a null field is
		// appended by StringBuilder as the four characters null rather than failing.
		sb.append(StringTable.StringDecoder.decode("")).append(this.feedbackType)
				.append(StringTable.StringDecoder.decode("")).append(this.logType)
				.append(StringTable.StringDecoder.decode("")).append(this.logName)
				.append(StringTable.StringDecoder.decode("")).append(this.logStep)
				.append(StringTable.StringDecoder.decode("")).append(this.resultCode)
				.append(StringTable.StringDecoder.decode("")).append(this.reasonCode)
				.append(StringTable.StringDecoder.decode("")).append(this.remark)
				.append(StringTable.StringDecoder.decode("")).append(this.additionalData);

		return sb.toString();
	}
}
