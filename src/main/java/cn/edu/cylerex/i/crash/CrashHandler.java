/*
 * Logs every uncaught exception to an app-private file, then passes it on. init must run before
 * any crash: it stores the context used for the file, installs the singleton as the process
 * default handler and keeps the handler it replaced. uncaughtException then writes the time and
 * stack trace and forwards the exception to that kept handler.
 */
package cn.edu.cylerex.i.crash;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局未捕获异常处理：把异常的时间和堆栈记录到应用files目录下的crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	// 系统默认的处理器
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 单例再次初始化时不把自己当作原来的处理器
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		// With no previous handler, the exception is only logged and this method returns.
		// Otherwise the previous handler decides what happens to the thread and the process.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			// MODE_APPEND keeps earlier entries, so each crash adds one timestamp line and its
			// trace.
			FileOutputStream out = context.openFileOutput("crash.log", Context.MODE_APPEND);
			out.write((time + "\n" + writer.toString() + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
