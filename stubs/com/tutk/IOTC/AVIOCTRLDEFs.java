// Stand-in for the camera SDK's IO control definitions: each request packs its arguments
// little-endian, in order (int 4 bytes, long 8, byte 1, byte[] as given), the convention the
// camera's replies are read with.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVIOCTRLDEFs {

	static byte[] pack(Object... fields) {
		int size = 0;
		for (Object field : fields) {
			size += field instanceof Integer ? 4 : field instanceof Long ? 8
					: field instanceof Byte ? 1 : ((byte[]) field).length;
		}
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		for (Object field : fields) {
			if (field instanceof Integer) {
				buffer.putInt((Integer) field);
			} else if (field instanceof Long) {
				buffer.putLong((Long) field);
			} else if (field instanceof Byte) {
				buffer.put((Byte) field);
			} else {
				buffer.put((byte[]) field);
			}
		}
		return buffer.array();
	}

	public static class SMsgAVIoctrlGetSDCardImageListReq {
		public static byte[] parseContent(int type, long startTime, long endTime) {
			return pack(type, startTime, endTime);
		}
	}

	public static class SMsgAVIoctrlDeleteRepeatPictureReq {
		public static byte[] parseContent(byte[] name) {
			return pack(name);
		}
	}

	public static class SMsgAVIoctrlSetEnvironmentReq {
		public static byte[] parseContent(int channel, byte mode) {
			return pack(channel, mode);
		}
	}

	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlNigthVisionGetReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlNightVisionSetReq {
		public static byte[] parseContent(int md, int enable) {
			return pack(md, enable);
		}
	}

	public static class SMsgAVIoctrlINDICATORSetReq {
		public static byte[] parseContent(int mode) {
			return pack(mode);
		}
	}

	public static class SMsgAVIoctrlSetRecordReq {
		public static byte[] parseContent(int channel, int recordType) {
			return pack(channel, recordType);
		}
	}

	public static class SMsgAVIoctrlGetRecordReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int sensitivity, int alarm, int record) {
			return pack(channel, sensitivity, alarm, record);
		}
	}

	public static class SMsgAVIoctrlGetTimeReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlSetRepeatPictureReq {
		public static byte[] parseContent(int enable, int interval) {
			return pack(enable, interval);
		}
	}
}
