package com.beltavan.gui;

import de.ralrotra.utils.Utils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import unnamed.AboutDialog;
import unnamed.MainFrame;
import unnamed.Resources2;
import unnamed.Templates;

/**
 * Starts the application.
 * 
 *
 */
public class Main {

    /**
     * Private constructor for Main to prevent instantiation
     */
    private Main() {

    }

    /**
     * Entry point.
     */
    public static void main(String[] args) {
        // The constructor does all startup work and blocks until initialization finishes.
        new Launcher(args);
    }
    
    /**
     * Private class to start the program
     */
    private static final class Launcher implements Runnable, Thread.UncaughtExceptionHandler {
        
        /** The main display window for the program */
        private MainFrame mainWindow;

        /** The splash screen for initialization */
        private JWindow splashWindow;

        /** Set when no license was present at startup */
        private boolean firstRun = false;

        /** Command line parameters send to the program */
        private final String[] arguments;

        /**
         * Creates a new launcher for the progrma
         * @param arguments The command line arguments sent to the program when invoked
         */
        private Launcher(String[] arguments) {
            
            // Creates the splash window
            this.splashWindow = new JWindow();
            final Icon splashIcon = Resources2.getBundleLocator().getIcon("splash.png");
            // Checked only when assertions are enabled.
            assert splashIcon != null;
            this.splashWindow.add(new JLabel(splashIcon));
            this.splashWindow.pack();

            // Positions it at the center of the screen
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            final Dimension windowSize = this.splashWindow.getSize();
            // Integer division centers the splash, rounding toward zero.
            this.splashWindow.setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);

            // Shows it and spawns a new thread for initialization
            this.splashWindow.setVisible(true);
            final Thread initializationThread = new Thread(this);
            // Must be assigned before the thread starts, because run() reads it.
            this.arguments = arguments;
            initializationThread.start();

            // Waits for the initialization thread to end
            try {
                // An interrupt ends the wait early, and the constructor then returns while
                // initialization may still be running.
                initializationThread.join();
            } catch (final InterruptedException mayOccur) {
                /* ignore */
            }

        }

        /**
         * Runs the program
         */
        @Override
        public final void run() {

            // Checks all parameters and acts on them as needed
            for (int k = 0; k < this.arguments.length; ++k) {
                final String parameter = this.arguments[k];

                // "-license" consumes the next argument as the file path; if there is none,
                // startup stops with status 1.
                if ("-license".equals(parameter)) {
                    ++k;
                    if (k < this.arguments.length) {
                        final File licenseFile = new File(this.arguments[k]);
                        try {
                            Utils.getLicenseModel().install(licenseFile);
                        } catch (final Exception e) {
                            System.out.println("Error during license (" + licenseFile.toString() + ") install: ");
                            System.out.println(e.getLocalizedMessage());
                            System.exit(1);
                            return;
                        }
                    } else {
                        System.out.println("parameter missing for " + parameter);
                        System.exit(1);
                        return;
                    }
                } else if ("-help".equals(parameter)) {
                    System.out.println("Usage: java -jar beltavan.jar [ -license <license file> ] [ -help ] ");
                    System.exit(0);
                    return;
                } else {
                    // Any other argument, including a bare file path, exits with status 1.
                    System.out.println("Unknown option: " + parameter);
                    System.exit(1);
                    return;
                }

            }

            // Initializes the license as needed
            if (!Utils.isLicensePresent()) {
                try {
                    Utils.createDefaultLicense();
                } catch (final Exception mayOccur) {
                    System.exit(1);
                    return;
                }
                this.firstRun = true;
            }

            // A license that fails validation is reset and replaced by a default; firstRun is not
            // set on this path. Failing to create it exits with status 1.
            try {
                Utils.getLicenseModel().validate();
            } catch (final Exception mayOccur) {
                Utils.resetLicense();
                try {
                    Utils.createDefaultLicense();
                } catch (final Exception orMayNotOccur_whoCares) {
                    System.exit(1);
                    return;
                }
            }

            Templates.initialize();

            // Starts the solution display window
            Thread.currentThread().setUncaughtExceptionHandler(this);
            this.mainWindow = new MainFrame();
            // Swing windows are shown and disposed on the event dispatch thread. invokeLater also
            // makes mainWindow and firstRun, set on this thread, visible there.
            EventQueue.invokeLater(new Runnable() {
            	public final Launcher launcher;

            	{
            		launcher = Launcher.this;
            	}

                @Override
                public final void run() {
                	launcher.splashWindow.dispose();
                	launcher.mainWindow.setVisible(true);
                    if (launcher.firstRun) {
                        final AboutDialog dialog = new AboutDialog(launcher.mainWindow, true);
                        // Opens on tab index 1, with accept enabled but not yet given.
                        dialog.selectTab(1);
                        dialog.setAcceptEnabled(true);
                        dialog.setAccepted(false);
                        dialog.setVisible(true);
                    }
                }
            });
        }

        /**
         * Uncaught exception handler
         * @see java.lang.Thread#setUncaughtExceptionHandler(java.lang.Thread.UncaughtExceptionHandler)
         */
        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {

            // Disposes the splash screen if still visible
            EventQueue.invokeLater(new Runnable() {
            	public final Launcher launcher;

            	{
            		launcher = Launcher.this;
            	}

                @Override
                public final void run() {
                	launcher.splashWindow.dispose();
                }
            });

            // Dumps the exception
            throwable.printStackTrace();
        }
    }
}
