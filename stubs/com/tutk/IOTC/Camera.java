// Stand-in for the camera SDK's Camera (the native P2P connection and the camera device behind
// it): it keeps its listeners and records what the app asks of the camera, so that a run can read
// what was sent and play the device by handing its replies to the listeners. No reply is made up.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Camera {

	/** One IO control request as the app sent it. */
	public static class IOCtrl {
		public final int channel;
		public final int type;
		public final byte[] data;

		IOCtrl(int channel, int type, byte[] data) {
			this.channel = channel;
			this.type = type;
			this.data = data;
		}
	}

	public final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
	public final List<IOCtrl> sentIOCtrls = new ArrayList<IOCtrl>();
	public final Set<Integer> showingChannels = new HashSet<Integer>();
	public String connectedUID;
	public String viewAccount;
	public String viewPassword;
	public String transferFile;

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		return !listeners.contains(listener) && listeners.add(listener);
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return listeners.remove(listener);
	}

	public void connect(String uid) {
		connectedUID = uid;
	}

	public void start(int avChannel, String viewAccount, String viewPassword) {
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
	}

	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		sentIOCtrls.add(new IOCtrl(avChannel, type, data));
	}

	public void startShow(int avChannel, boolean avNoClearBuf) {
		showingChannels.add(avChannel);
	}

	public void stopShow(int avChannel) {
		showingChannels.remove(avChannel);
	}

	public void startFileTransfer(int avChannel, String file, int slot) {
		transferFile = file;
	}

	public void stopFileTransfer(int avChannel, int slot) {
		transferFile = null;
	}
}
