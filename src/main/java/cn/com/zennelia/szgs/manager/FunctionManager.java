/*
 * Keeps one shared instance that turns menu entries into activity launches. The entries are read
 * from XML by ActivityXmlReader into ActivityBean objects. Callers get the instance through
 * getInstance and must call init before getBeans or lauchFunction, because init fills the list
 * that lauchFunction indexes into. lauchFunction builds a class name from an entry's package and
 * activity names. If the entry needs login and no token is given, it instead opens the class named
 * by the loginActivity config property, then starts the chosen class with the stored Context.
 */
package cn.com.zennelia.szgs.manager;

import android.content.Context;
import android.content.Intent;

import cn.com.zennelia.szgs.mode.ActivityBean;
import cn.com.zennelia.szgs.util.ActivityXmlReader;
import cn.com.zennelia.szgs.util.PropertiesUtil;

import java.util.List;

/***
 * 方法管理类
 */
public class FunctionManager {

    /**
     * volatile so the double-checked locking in getInstance lets other threads see a fully built
     * instance.
     */
    private static volatile FunctionManager instance = null;

    /**
     * Taken from the first getInstance call only; later callers' contexts are ignored once the
     * instance exists.
     */
    private Context context;
    /**
     * 读取xml文件获取功能菜单所在的包名、activity名字，是否有权限等
     */
    private ActivityXmlReader<ActivityBean> xmlReader;
    /**
     * Null until init runs.
     */
    private List<ActivityBean> beans;

    private FunctionManager(Context context) {
        this.context = context;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check under the lock
     * stops two threads that both passed the outer check from each building one.
     */
    public static FunctionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call makes a new reader, parses again and replaces beans.
     */
    public void init() {
        this.xmlReader = new ActivityXmlReader<ActivityBean>(context,
                ActivityBean.class);
        xmlReader.parse();
        this.beans = xmlReader.getBeans();
    }

    public List<ActivityBean> getBeans() {
        return beans;
    }

    /**
     * 显示某一功能的activity
     *
     * @param position
     * @throws ClassNotFoundException
     */
    public void lauchFunction(int position, String accessToken)
            throws ClassNotFoundException {

        // position indexes the same list getBeans returns; a value outside it throws
        // IndexOutOfBoundsException.
        ActivityBean bean = beans.get(position);

        // For example, package "a.b" and activity name "Main" give "a.b.Main".
        String clasStr = bean.getPackageName() + "." + bean.getActivityName();
        //判断是否有access_token，没有显示登录
        if ((null == accessToken || accessToken.equals(""))
                && bean.getIslogin().equals("1")) {
            // The redirect needs both a null or empty token and an islogin value of exactly "1";
            // any other value, or any non-empty token, opens the requested activity.
            clasStr = PropertiesUtil.getConfigProperties().getProperty(
                    "loginActivity");
            Intent intent = new Intent();
            // Class.forName throws ClassNotFoundException when the name does not resolve, and that
            // exception reaches the caller from either branch.
            intent.setClass(context, Class.forName(clasStr));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, Class.forName(clasStr));
            context.startActivity(intent);
        }
    }

}
