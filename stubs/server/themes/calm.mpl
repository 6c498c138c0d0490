-
bell
