package unnamed;

import android.os.Build;

public class DeviceUtils {

     public static String[] hwModels = {"hwH60","hwPE",  "hwH30", "hwHol", "hwG750", "hw7D", "hwChe2"};

     /**
      * Exact, case-sensitive match of Build.DEVICE against hwModels; any device name not listed
      * returns false.
      */
     public static boolean isHuaweiDevice(){
         boolean result = false;
         for(String testModel : hwModels){
             if(testModel.equals(getDeviceName())){
                 result = true;
                 break;
             }
         }
         return result;
     }

    public static String getDeviceName() {
        return Build.DEVICE;
    }


}
