package app.bridge;

import com.norsania.mi.ocr.ConnectionResult;
import com.norsania.mi.ocr.LauncherNetworkInterface;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.NetworkClient;

public class LauncherNetworkCallback implements NetworkClient.ConnectionListener {
   public final LauncherNetworkInterface networkInterface;

   public LauncherNetworkCallback(LauncherNetworkInterface networkInterface) {
      this.networkInterface = networkInterface;
   }

   @Override
   public void onCanceled() {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      LauncherNetworkInterface.sendErrorResultFor(this.networkInterface, StringDecoder.decode(""));
   }

   @Override
   public void onConnectionFail(String request, int code, String message) {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      LauncherNetworkInterface.sendErrorResultFor(this.networkInterface, StringDecoder.decode(""));
   }

   @Override
   public void onConnectionResult(ConnectionResult result, String response) {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      String resultCode = LauncherNetworkInterface.updateClientInfoFor(this.networkInterface, result, response);
      LauncherNetworkInterface.sendErrorResultFor(this.networkInterface, resultCode);
   }
}
