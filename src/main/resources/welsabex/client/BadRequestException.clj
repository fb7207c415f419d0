;; Loaded by the static block of the class of the same name. A function defined here as
;; -getMessage, -main, ... takes over that method; none is, so RuntimeException's behaviour stays.
(ns welsabex.client.BadRequestException)
