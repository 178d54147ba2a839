package com.dortatra.wcl;

/**
 * Values reported with file transfer events.
 */
public class FileTransferDefinitions {

	/** Stage of a transfer that a progress event reports. */
	public enum FileTransferProgressStep {
		FT_PROGRESS_STEP_UPLOAD,
		FT_PROGRESS_STEP_DOWNLOAD,
		FT_PROGRESS_STEP_THUMBNAIL
	}

	/** Extra status codes carried as ints next to a transfer's state. */
	public enum FileTransferAdditionalStatusCode {
		FT_NONE(0),
		FT_NOT_ENOUGH_SPACE_AVAILABLE(1);

		private final int m_value;

		FileTransferAdditionalStatusCode(int value) {
			m_value = value;
		}

		public int value() {
			return m_value;
		}
	}

	private FileTransferDefinitions() {
	}
}
