/*
 * Application class that registers the CrashHandler singleton with the application context at
 * startup, after the base setup.
 */
package cn.edu.cylerex.i.crash;

import com.baidu.frontia.FrontiaApplication;

public class CrashApplication extends FrontiaApplication{
	
	 @Override  
		public void onCreate() {  
		        super.onCreate(); 
		        // 获取单例对象  
		        CrashHandler handler = CrashHandler.getInstance();  
		        // 注册handler  
		        handler.init(getApplicationContext());  
		    }  
		
}
