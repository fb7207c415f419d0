;; Example: throws and catches the three types, binds -getMessage, and runs a type's main.
;; Run from the project root with: mvn -q compile exec:java
(import '(welsabex.client BadRequestException)
        '(welsabex.client.senders SenderException RecoverableException))

(doseq [make [#(BadRequestException. "bad field" %)
              #(SenderException. "send failed" %)
              #(RecoverableException. "try again" %)]]
  (try
    (throw (make (java.io.IOException. "connection reset")))
    (catch RuntimeException e
      (println "caught" (.getName (class e)))
      (println "  message: " (.getMessage e))
      (println "  cause:   " (str (.getCause e)))
      (println "  toString:" (str e)))))

;; Binding a function in the type's namespace changes an instance made before the binding.
(def earlier (SenderException. "original message"))
(println "before binding:" (.getMessage earlier))
(intern 'welsabex.client.senders.SenderException '-getMessage
        (fn [this] (str "bound -getMessage for " (.getName (class this)))))
(println "after binding: " (.getMessage earlier))
(intern 'welsabex.client.senders.SenderException '-getMessage nil)
(println "bound to nil:  " (.getMessage earlier))

;; main applies a bound -main to its arguments; with none bound it throws.
(intern 'welsabex.client.BadRequestException '-main
        (fn [& args] (println "-main called with" (vec args))))
(BadRequestException/main (into-array String ["one" "two"]))
(intern 'welsabex.client.BadRequestException '-main nil)
(try
  (BadRequestException/main (into-array String ["one" "two"]))
  (catch UnsupportedOperationException e
    (println "with no -main:" (.getName (class e)) "-" (.getMessage e))))
