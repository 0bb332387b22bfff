/*
 * Keeps a process-wide last-in-first-out stack of non-empty strings, reached through getInstance
 * and backed by a list whose end is the top.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// 基于单例模式，实现的 一个字符串栈
public class StringStack {
    
    public List<String> items = new ArrayList();
    
    public int size() {
        return items.size();
    }
    
    public String peek() {
        // An empty stack yields an empty string rather than null.
        return items.isEmpty() ? "" : items.get(items.size() - 1);
    }
    
    public void push(String item) {
        // Null or empty strings are silently dropped.
        if (!TextUtils.isEmpty(item)) {
            items.add(item);
        }
    }
    
    public void pop() {
        // Popping an empty stack does nothing.
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
    }
    
    public static final class SingletonHolder {
        
        public static final StringStack instance = new StringStack();
        
        public static StringStack getInstance() {
            return instance;
        }
    }
    
    public static StringStack getInstance() {
        return SingletonHolder.getInstance();
    }
}
