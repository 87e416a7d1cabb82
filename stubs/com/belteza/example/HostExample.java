/*
 * Example: does the host application's part of starting the plug-in. Starts an OSGi framework in
 * this process, starts the plug-in's Activator with the framework's context, fires the host's
 * startup event and prints the tools the plug-in registered. It never switches the professional
 * check on.
 */
package com.belteza.example;

import com.belteza.api.Api;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.hyperlink.Activator;

import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class HostExample {

    public static void main(String[] args) throws Exception {
        Framework framework = new FrameworkFactory().newFramework(Map.of(
                Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        BundleContext context = framework.getBundleContext();
        Activator activator = new Activator();
        activator.start(context);
        Api.fireStartup();
        ServiceReference<?>[] tools = context.getServiceReferences(DataObjectHandlerInterface.class.getName(), null);
        if (tools == null) {
            System.out.println("Tools registered by the plug-in: none (not a professional system)");
        } else {
            for (ServiceReference<?> tool : tools) {
                System.out.println("Tool registered by the plug-in: " + context.getService(tool));
            }
        }
        activator.stop(context);
        framework.stop();
        framework.waitForStop(0);
    }
}
