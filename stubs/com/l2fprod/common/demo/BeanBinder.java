/*
 * Stub of the demo class of the property sheet library, which its served jar does not hold: hands
 * on to the served com.l2fprod.common.beans.BeanBinder.
 */
package com.l2fprod.common.demo;

import com.l2fprod.common.beans.DefaultBeanInfoResolver;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.beans.BeanInfo;

public class BeanBinder extends com.l2fprod.common.beans.BeanBinder {

    public BeanBinder(Object bean, PropertySheetPanel sheet, BeanInfo info) {
        super(register(bean, info), sheet, info);
    }

    /**
     * The served binder looks the bean info up by the bean's class, so the given one is registered
     * for that class first.
     */
    private static Object[] register(Object bean, BeanInfo info) {
        DefaultBeanInfoResolver.addBeanInfo(bean.getClass(), info);
        return new Object[] {bean};
    }
}
