/*
 * Builds an unchecked exception whose Throwable methods can each be replaced by a Clojure function
 * bound in a namespace named after the class. Loading the class interns the Vars and then loads
 * the namespace, which may bind them. On every call a method reads its Var. A non-nil value is
 * invoked with this and the method's arguments and its result is cast to the Java return type,
 * while an unbound or nil Var selects the RuntimeException code.
 */
package welsabex.client.senders;

/**
 * Exception type whose overridable Throwable methods call functions from the
 * welsabex.client.senders.SenderException namespace when bound, falling back to RuntimeException
 * behaviour.
 */
public class SenderException extends RuntimeException{

  /**
   * The dash-prefixed Var names pair with the methods below. printStackTrace uses four: a shared
   * -printStackTrace and one each for the PrintWriter, PrintStream and no-argument overloads.
   */
  private static final clojure.lang.Var mainVar;
  private static final clojure.lang.Var getLocalizedMessageVar;
  private static final clojure.lang.Var fillInStackTraceVar;
  private static final clojure.lang.Var printStackTraceVar;
  private static final clojure.lang.Var toStringVar;
  private static final clojure.lang.Var getMessageVar;
  private static final clojure.lang.Var getCauseVar;
  private static final clojure.lang.Var getStackTraceVar;
  private static final clojure.lang.Var initCauseVar;
  private static final clojure.lang.Var hashCodeVar;
  private static final clojure.lang.Var cloneVar;
  private static final clojure.lang.Var setStackTraceVar;
  private static final clojure.lang.Var equalsVar;
  private static final clojure.lang.Var printStackTracePrintWriterVar;
  private static final clojure.lang.Var printStackTracePrintStreamVar;
  private static final clojure.lang.Var printStackTraceVoidVar;
  static {
    // Each internPrivate call returns the namespace's Var for that name, creating the namespace
    // and Var when absent, so no field is null even if the later load defines nothing. An
    // exception from that load stops class initialization with ExceptionInInitializerError.
    mainVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-main");
    getLocalizedMessageVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-getLocalizedMessage");
    fillInStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-fillInStackTrace");
    printStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-printStackTrace");
    toStringVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-toString");
    getMessageVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-getMessage");
    getCauseVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-getCause");
    getStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-getStackTrace");
    initCauseVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-initCause");
    hashCodeVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-hashCode");
    cloneVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-clone");
    setStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-setStackTrace");
    equalsVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-equals");
    printStackTracePrintWriterVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-printStackTrace-PrintWriter");
    printStackTracePrintStreamVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-printStackTrace-PrintStream");
    printStackTraceVoidVar = clojure.lang.Var.internPrivate("welsabex.client.senders.SenderException", "-printStackTrace-void");
    // Load the Clojure namespace that may define the method implementations
    clojure.lang.RT.var("clojure.core", "load").invoke("/welsabex/client/senders/SenderException");
  }

    /**
     * Like every constructor with a writable stack trace, this one reaches fillInStackTrace()
     * through Throwable, so a bound -fillInStackTrace runs here.
     */
    public SenderException(){
    }

    public SenderException(String message){
        super(message);
    }

    public SenderException(String message, Throwable cause){
        super(message, cause);
    }

    public SenderException(Throwable cause){
        super(cause);
    }

    public SenderException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace){
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public String toString(){
        clojure.lang.Var fnVar = SenderException.toStringVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // A String or nil must come back; any other type fails the cast with
            // ClassCastException.
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.toString();
        }
    }

    public Throwable getCause(){
        clojure.lang.Var fnVar = SenderException.getCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // The result must be a Throwable or nil. Throwable's own printStackTrace uses
            // getCause() to print the cause chain, so a bound function also changes that output.
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getCause();
        }
    }

    public String getMessage(){
        clojure.lang.Var fnVar = SenderException.getMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getMessage();
        }
    }

    public boolean equals(Object other){
        clojure.lang.Var fnVar = SenderException.equalsVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // The other object is the second argument. A nil or non-Boolean result cannot unbox
            // and throws.
            return (boolean) ((clojure.lang.IFn) fn).invoke(this, other);
        } else {
            return super.equals(other);
        }
    }

    public StackTraceElement[] getStackTrace(){
        clojure.lang.Var fnVar = SenderException.getStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // The function must return a StackTraceElement array or nil, or the cast throws
            // ClassCastException.
            return (StackTraceElement[]) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getStackTrace();
        }
    }

    public void printStackTrace(java.io.PrintWriter writer){
        clojure.lang.Var fnVar = SenderException.printStackTracePrintWriterVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = SenderException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(writer);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, writer);
    }

    /**
     * No Cloneable interface is implemented here or in RuntimeException, so without a bound -clone
     * the fallback throws CloneNotSupportedException. The catch lets that checked exception, or
     * any error from the function, escape through rethrow.
     */
    public Object clone(){
        try {
            clojure.lang.Var fnVar = SenderException.cloneVar;
            Object fn = fnVar.isBound() ? fnVar.get() : null;
            if (fn != null) {
                return ((clojure.lang.IFn) fn).invoke(this);
            } else {
                return super.clone();
            }
        } catch (Throwable e){
            throw rethrow(e);
        }
    }

    /**
     * A bound function takes this and the array, and its return value is dropped. The fallback
     * rejects a null array or a null element with NullPointerException.
     */
    public void setStackTrace(StackTraceElement[] elements){
        clojure.lang.Var fnVar = SenderException.setStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).invoke(this, elements);
        } else {
            super.setStackTrace(elements);
        }
    }

    /**
     * The fallback sets the cause at most once. A cause already given to a constructor or set
     * earlier leads to IllegalStateException, and passing this exception itself leads to
     * IllegalArgumentException.
     */
    public Throwable initCause(Throwable cause){
        clojure.lang.Var fnVar = SenderException.initCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this, cause);
        } else {
            return super.initCause(cause);
        }
    }

    public String getLocalizedMessage(){
        clojure.lang.Var fnVar = SenderException.getLocalizedMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getLocalizedMessage();
        }
    }

    /**
     * The function must return a Throwable or nil. It is reached from the constructors too, so an
     * exception it throws prevents the object from being built.
     */
    public Throwable fillInStackTrace(){
        clojure.lang.Var fnVar = SenderException.fillInStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.fillInStackTrace();
        }
    }

    /**
     * Checks -printStackTrace-PrintStream, then the shared -printStackTrace, then falls back to
     * Throwable. A function found either way gets this and the stream.
     */
    public void printStackTrace(java.io.PrintStream stream){
        clojure.lang.Var fnVar = SenderException.printStackTracePrintStreamVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = SenderException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(stream);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, stream);
    }

    /**
     * With neither -printStackTrace-void nor the shared Var bound, Throwable writes to System.err
     * by way of printStackTrace(PrintStream), so that overload's lookup runs next. A shared
     * function found here is called with this alone.
     */
    public void printStackTrace(){
        clojure.lang.Var fnVar = SenderException.printStackTraceVoidVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = SenderException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace();
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this);
    }

    public int hashCode(){
        clojure.lang.Var fnVar = SenderException.hashCodeVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // The Number result is narrowed by intValue, so a Long 4294967297 gives 1; nil throws
            // NullPointerException.
            return ((Number) ((clojure.lang.IFn) fn).invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    /**
     * RT.seq turns the array into the function's argument list, so an empty array calls it with no
     * arguments. An unbound or nil Var throws UnsupportedOperationException.
     */
    public static void main(String[] args){
        clojure.lang.Var fnVar = SenderException.mainVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).applyTo(clojure.lang.RT.seq(args));
        } else {
            throw new UnsupportedOperationException("welsabex.client.senders.SenderException/-main not defined");
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // Generic inference makes T unchecked at the call site and the cast is erased, so the
        // throwable passes through unchanged and never needs declaring.
        throw (T) t;
    }

}
