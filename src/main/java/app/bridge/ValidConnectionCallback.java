package app.bridge;

import com.norsania.mi.ocr.LauncherNetworkInterface;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.ServerConnector;
import com.norsania.mi.ocr.ServiceResponse;

public class ValidConnectionCallback implements ServerConnector.ConnectionCallback {
   public final LauncherNetworkInterface networkInterface;

   public ValidConnectionCallback(LauncherNetworkInterface networkInterface) {
      this.networkInterface = networkInterface;
   }

   @Override
   public void onCanceled() {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      LauncherNetworkInterface.reportError(this.networkInterface, StringDecoder.decode(""));
   }

   @Override
   public void onConnectionFail(String request, int code, String message) {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      LauncherNetworkInterface.reportError(this.networkInterface, StringDecoder.decode(""));
   }

   @Override
   public void onConnectionResult(ServiceResponse result, String response) {
      Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      String resultCode = LauncherNetworkInterface.processClientInfo(this.networkInterface, result, response);
      LauncherNetworkInterface.reportError(this.networkInterface, resultCode);
   }
}
