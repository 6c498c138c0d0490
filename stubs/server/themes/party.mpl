horn
-
bell
