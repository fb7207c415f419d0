/*
 * Defines an unchecked exception whose behaviour can be swapped at run time for functions in a
 * Clojure namespace of the same name. Class initialization interns one private Var per overridable
 * method, then loads that namespace so its definitions can bind them. Each method reads its Var on
 * every call, invokes the bound function with this and its arguments, and casts the result. An
 * unbound Var or a nil value falls back to RuntimeException.
 */
package welsabex.client;

/**
 * Exception type whose overridable Throwable methods each look up a function in the
 * welsabex.client.BadRequestException namespace and call it when one is bound, otherwise keeping
 * the RuntimeException behaviour.
 */
public class BadRequestException extends RuntimeException{

  /**
   * Each Var is named after its method with a leading dash. printStackTrace gets a shared Var plus
   * one per overload, with the suffixes -PrintWriter, -PrintStream and -void.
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
    // Interning finds or creates the namespace and each Var before the load below, so these fields
    // are set even if the loaded source defines nothing. A failure in that load aborts class
    // initialization with ExceptionInInitializerError.
    mainVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-main");
    getLocalizedMessageVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-getLocalizedMessage");
    fillInStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-fillInStackTrace");
    printStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-printStackTrace");
    toStringVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-toString");
    getMessageVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-getMessage");
    getCauseVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-getCause");
    getStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-getStackTrace");
    initCauseVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-initCause");
    hashCodeVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-hashCode");
    cloneVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-clone");
    setStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-setStackTrace");
    equalsVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-equals");
    printStackTracePrintWriterVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-printStackTrace-PrintWriter");
    printStackTracePrintStreamVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-printStackTrace-PrintStream");
    printStackTraceVoidVar = clojure.lang.Var.internPrivate("welsabex.client.BadRequestException", "-printStackTrace-void");
    // Load the Clojure namespace that may define the method implementations
    clojure.lang.RT.var("clojure.core", "load").invoke("/welsabex/client/BadRequestException");
  }

    /**
     * Throwable's constructors call fillInStackTrace(), so a bound -fillInStackTrace already runs
     * while the exception is being built.
     */
    public BadRequestException(){
    }

    public BadRequestException(String message){
        super(message);
    }

    public BadRequestException(String message, Throwable cause){
        super(message, cause);
    }

    public BadRequestException(Throwable cause){
        super(cause);
    }

    public BadRequestException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace){
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * The function gets this and must return a String or nil; any other value makes the cast throw
     * ClassCastException.
     */
    public String toString(){
        clojure.lang.Var fnVar = BadRequestException.toStringVar;
        // A Var that is unbound or holds nil sends the call to the superclass; every delegating
        // method below uses this test.
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.toString();
        }
    }

    public Throwable getCause(){
        clojure.lang.Var fnVar = BadRequestException.getCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getCause();
        }
    }

    /**
     * Throwable.getLocalizedMessage returns getMessage(), and Throwable.toString prints
     * getLocalizedMessage(). So a function returning "bad id" also makes the fallback toString
     * give "welsabex.client.BadRequestException: bad id".
     */
    public String getMessage(){
        clojure.lang.Var fnVar = BadRequestException.getMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getMessage();
        }
    }

    public boolean equals(Object other){
        clojure.lang.Var fnVar = BadRequestException.equalsVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // The function is called with this and the other object. Unboxing its result needs a
            // Boolean, so nil throws NullPointerException and any other type throws
            // ClassCastException.
            return (boolean) ((clojure.lang.IFn) fn).invoke(this, other);
        } else {
            return super.equals(other);
        }
    }

    public StackTraceElement[] getStackTrace(){
        clojure.lang.Var fnVar = BadRequestException.getStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (StackTraceElement[]) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getStackTrace();
        }
    }

    /**
     * Tries -printStackTrace-PrintWriter, then the shared -printStackTrace, then Throwable's
     * version. Whichever function is found receives this and the writer, so a shared function must
     * accept two arguments.
     */
    public void printStackTrace(java.io.PrintWriter writer){
        clojure.lang.Var fnVar = BadRequestException.printStackTracePrintWriterVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = BadRequestException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(writer);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, writer);
    }

    /**
     * Neither this class nor RuntimeException implements Cloneable, so without a bound -clone,
     * super.clone() throws CloneNotSupportedException. The catch passes that checked exception,
     * and anything the bound function throws, on unchanged through rethrow.
     */
    public Object clone(){
        try {
            clojure.lang.Var fnVar = BadRequestException.cloneVar;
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

    public void setStackTrace(StackTraceElement[] elements){
        clojure.lang.Var fnVar = BadRequestException.setStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).invoke(this, elements);
        } else {
            super.setStackTrace(elements);
        }
    }

    public Throwable initCause(Throwable cause){
        clojure.lang.Var fnVar = BadRequestException.initCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this, cause);
        } else {
            return super.initCause(cause);
        }
    }

    public String getLocalizedMessage(){
        clojure.lang.Var fnVar = BadRequestException.getLocalizedMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getLocalizedMessage();
        }
    }

    public Throwable fillInStackTrace(){
        clojure.lang.Var fnVar = BadRequestException.fillInStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.fillInStackTrace();
        }
    }

    public void printStackTrace(java.io.PrintStream stream){
        clojure.lang.Var fnVar = BadRequestException.printStackTracePrintStreamVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = BadRequestException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(stream);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, stream);
    }

    /**
     * If neither -printStackTrace-void nor the shared Var is bound, Throwable prints to System.err
     * by calling printStackTrace(PrintStream), so the PrintStream lookup above still applies. A
     * shared function reached from here gets only this, so it must also accept one argument.
     */
    public void printStackTrace(){
        clojure.lang.Var fnVar = BadRequestException.printStackTraceVoidVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = BadRequestException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace();
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this);
    }

    public int hashCode(){
        clojure.lang.Var fnVar = BadRequestException.hashCodeVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // Clojure integers usually arrive as Long, and intValue keeps only the low 32 bits, so
            // 4294967297 becomes 1. A nil result throws NullPointerException.
            return ((Number) ((clojure.lang.IFn) fn).invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    /**
     * applyTo spreads the command-line strings as separate arguments, and an empty array calls the
     * function with none. Without a bound -main, running the class fails with
     * UnsupportedOperationException.
     */
    public static void main(String[] args){
        clojure.lang.Var fnVar = BadRequestException.mainVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).applyTo(clojure.lang.RT.seq(args));
        } else {
            throw new UnsupportedOperationException("welsabex.client.BadRequestException/-main not defined");
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as it is. Callers
        // write throw rethrow(e) so the compiler sees the branch end, although this method never
        // returns.
        throw (T) t;
    }

}
